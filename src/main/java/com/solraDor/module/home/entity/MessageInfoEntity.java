/*
 * Summary form of a message, listed in DynamicEntity.messageInfoItems: id, title, creation time
 * and status, all held as strings. InfoEntity, by contrast, uses ints for id and status and also
 * has type and content. toString prints it as fastjson JSON.
 */
package com.solraDor.module.home.entity;

import com.alibaba.fastjson.JSON;

public class MessageInfoEntity {
    private String messageInfoId;
    private String messageInfoTitle;
    private String messageInfoCreateTime;
    /**
     * Status is a String here, so comparing it with InfoEntity's int status needs a conversion.
     */
    private String messageInfoStatus;

    public String getMessageInfoCreateTime() {
        return messageInfoCreateTime;
    }

    public String getMessageInfoId() {
        return messageInfoId;
    }

    public String getMessageInfoStatus() {
        return messageInfoStatus;
    }

    public String getMessageInfoTitle() {
        return messageInfoTitle;
    }

    public void setMessageInfoCreateTime(String messageInfoCreateTime) {
        this.messageInfoCreateTime = messageInfoCreateTime;
    }

    public void setMessageInfoId(String messageInfoId) {
        this.messageInfoId = messageInfoId;
    }

    public void setMessageInfoStatus(String messageInfoStatus) {
        this.messageInfoStatus = messageInfoStatus;
    }

    public void setMessageInfoTitle(String messageInfoTitle) {
        this.messageInfoTitle = messageInfoTitle;
    }

    @Override
    public String toString() {

        return JSON.toJSONString(this);
    }
}
