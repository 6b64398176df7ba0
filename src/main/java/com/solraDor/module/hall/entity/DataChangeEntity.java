/*
 * Holds one change pushed over the socket. Its fields have getters only, so nothing in this class
 * changes them once they are filled.
 */
package com.solraDor.module.hall.entity;

import com.alibaba.fastjson.JSON;

/**
 * socket 推送的数据变化, type 1: 价格变化, 2: 状态变化
 */
public class DataChangeEntity {

    private int type;
    private int auction_id;
    private float price;
    private String user_id;
    private String end_time;
    // 0: 已结束
    private int status;

    public int getType() {
        return type;
    }

    public int getAuction_id() {
        return auction_id;
    }

    public float getPrice() {
        return price;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // Serialises through fastjson, so a logged change reads as a JSON object built from its
        // getter values.
        return JSON.toJSONString(this);
    }
}
