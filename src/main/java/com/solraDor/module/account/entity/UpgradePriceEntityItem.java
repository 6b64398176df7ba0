/*
 * Holds a grade name together with a deposit amount stored as a long, through plain getters and
 * setters.
 */
package com.solraDor.module.account.entity;

public class UpgradePriceEntityItem{
    private long deposit;
    private String gradeName;

    public long getDeposit() {
        return deposit;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setDeposit(long deposit) {
        this.deposit = deposit;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }
}
