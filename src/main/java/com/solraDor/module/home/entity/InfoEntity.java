/*
 * Holds one full message as InfoItemView binds it to a list row: numeric id, type and status, plus
 * title, content and creation time as strings. The row reads status to pick text colors, type to
 * pick an icon and id to open the detail screen, and a click on the row writes status back as 2.
 */
package com.solraDor.module.home.entity;

import com.alibaba.fastjson.JSON;

public class InfoEntity {
    private int messageInfoId;
    /**
     * InfoItemView maps types 1 to 4 to four distinct icons, and other values get no mapped
     * drawable.
     */
    private int messageInfoType;
    private String messageInfoTitle;
    private String messageInfoContent;
    private String messageInfoCreateTime;
    /**
     * InfoItemView shows status 1 in gray1 and any other value, including the default 0, in gray2.
     */
    private int messageInfoStatus;

    public String getMessageInfoContent() {
        return messageInfoContent;
    }

    public String getMessageInfoCreateTime() {
        return messageInfoCreateTime;
    }

    public int getMessageInfoId() {
        return messageInfoId;
    }

    public int getMessageInfoStatus() {
        return messageInfoStatus;
    }

    public String getMessageInfoTitle() {
        return messageInfoTitle;
    }

    public int getMessageInfoType() {
        return messageInfoType;
    }

    public void setMessageInfoContent(String messageInfoContent) {
        this.messageInfoContent = messageInfoContent;
    }

    public void setMessageInfoCreateTime(String messageInfoCreateTime) {
        this.messageInfoCreateTime = messageInfoCreateTime;
    }

    public void setMessageInfoId(int messageInfoId) {
        this.messageInfoId = messageInfoId;
    }

    public void setMessageInfoStatus(int messageInfoStatus) {
        this.messageInfoStatus = messageInfoStatus;
    }

    public void setMessageInfoTitle(String messageInfoTitle) {
        this.messageInfoTitle = messageInfoTitle;
    }

    public void setMessageInfoType(int messageInfoType) {
        this.messageInfoType = messageInfoType;
    }

    @Override
    public String toString() {

        return JSON.toJSONString(this);
    }
}
