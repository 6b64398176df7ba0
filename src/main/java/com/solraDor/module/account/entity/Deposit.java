/*
 * Read-only deposit record with getters only and no constructor or setters, so a plain new
 * instance holds type 0 and null strings.
 */
package com.solraDor.module.account.entity;

/**
 * One deposit row: type 1 is a top-up, 0 a withdrawal. price and balance stay numeric strings for
 * the display code to format.
 */
public class Deposit {
    private int type;
    private String price;
    private String createTime;
    private String balance;

    public int getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getBalance() {
        return balance;
    }
}
