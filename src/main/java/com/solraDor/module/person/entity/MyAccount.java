/*
 * Read-only row: the constructor fixes all four values and getters expose them.
 */
package com.solraDor.module.person.entity;

/**
 * One row of the account summary: a total with its title, and the title of its detail page.
 */
public class MyAccount {

    /**
     * index is stored as given; nothing here checks it against other rows.
     */
    private int index;
    private String title;
    private String detailTitle;
    /**
     * amount is a String, so its formatting is whatever the caller passed in.
     */
    private String amount;

    public MyAccount(int index, String title, String detailTitle, String amount) {
        this.index = index;
        this.title = title;
        this.detailTitle = detailTitle;
        this.amount = amount;
    }

    // fastjson writes an entry through its getters (MyAccountData.toString)
    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public String getDetailTitle() {
        return detailTitle;
    }

    public String getAmount() {
        return amount;
    }
}
