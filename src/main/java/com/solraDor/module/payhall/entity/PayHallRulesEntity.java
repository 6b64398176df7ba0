/*
 * Response holding result, status and url, all as strings, in package-private fields with getters
 * only.
 */
package com.solraDor.module.payhall.entity;

/**
 * 拍卖须知状态返回对象
 */
public class PayHallRulesEntity {
    String result;
    String status;
    String url;

    public String getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
