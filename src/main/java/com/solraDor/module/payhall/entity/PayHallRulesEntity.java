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

    public void setResult(String result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
