/*
 * Holds the dynamic section of the home data, reached through HomeEntity.dynamic: a list of
 * MessageInfoEntity summaries plus an int flag, printed as fastjson JSON.
 */
package com.solraDor.module.home.entity;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class DynamicEntity {
    private List<MessageInfoEntity> messageInfoItems;
    private int isMessageInfos;

    public int getIsMessageInfos() {
        return isMessageInfos;
    }

    public List<MessageInfoEntity> getMessageInfoItems() {
        return messageInfoItems;
    }

    public void setIsMessageInfos(int isMessageInfos) {
        this.isMessageInfos = isMessageInfos;
    }

    public void setMessageInfoItems(List<MessageInfoEntity> messageInfoItems) {
        this.messageInfoItems = messageInfoItems;
    }

    @Override
    public String toString() {

        // fastjson builds the text from the getters, so both fields appear, and under its default
        // settings a null list is left out.
        return JSON.toJSONString(this);
    }
}
