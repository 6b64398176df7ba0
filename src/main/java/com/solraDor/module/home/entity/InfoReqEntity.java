/*
 * Request bean that adds an int messageInfoId to whatever BaseReqEntity carries; the id stays 0
 * until it is set.
 */
package com.solraDor.module.home.entity;

import com.solraDor.entity.BaseReqEntity;

public class InfoReqEntity extends BaseReqEntity {

    private int messageInfoId;

    public int getMessageInfoId() {
        return messageInfoId;
    }

    public void setMessageInfoId(int messageInfoId) {
        this.messageInfoId = messageInfoId;
    }
}
