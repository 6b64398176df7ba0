/*
 * Pairs two UpgradePriceEntityItem values, one under expMember and one under commonMember, each
 * with a grade name and a deposit. Either one stays null until its setter runs.
 */
package com.solraDor.module.account.entity;

public class UpgradePriceEntity {
    private UpgradePriceEntityItem expMember;
    private UpgradePriceEntityItem commonMember;

    public UpgradePriceEntityItem getCommonMember() {
        return commonMember;
    }

    public UpgradePriceEntityItem getExpMember() {
        return expMember;
    }

    public void setCommonMember(UpgradePriceEntityItem commonMember) {
        this.commonMember = commonMember;
    }

    public void setExpMember(UpgradePriceEntityItem expMember) {
        this.expMember = expMember;
    }
}
