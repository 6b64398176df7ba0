/*
 * Holds the OnlinePayRecord rows of one list, each of which OnlinePayRecordItem can render; the
 * list is null until set.
 */
package com.solraDor.module.account.entity;

import java.util.List;

public class OnlinePayRecordList {
    private List<OnlinePayRecord> list;

    public List<OnlinePayRecord> getList() {
        return list;
    }

    public void setList(List<OnlinePayRecord> list) {
        this.list = list;
    }
}
