/*
 * Holds a list of Deposit records behind a getter and setter; the list is null until it is set.
 */
package com.solraDor.module.account.entity;

import java.util.List;

public class DepositList {
    private List<Deposit> list;

    public List<Deposit> getList() {
        return list;
    }

    public void setList(List<Deposit> list) {
        this.list = list;
    }

}
