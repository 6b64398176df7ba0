package com.solraDor.module.person.entity;

/**
 * One row of the account summary: a total with its title, and the title of its detail page.
 */
public class MyAccount {

    private int index;
    private String title;
    private String detailTitle;
    private String amount;

    public MyAccount() {
    }

    public MyAccount(int index, String title, String detailTitle, String amount) {
        this.index = index;
        this.title = title;
        this.detailTitle = detailTitle;
        this.amount = amount;
    }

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

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDetailTitle(String detailTitle) {
        this.detailTitle = detailTitle;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
