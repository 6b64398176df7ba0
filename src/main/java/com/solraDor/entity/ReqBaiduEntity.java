/*
 * Request body that reports the device's cloud-push identifiers and the app's name and version to
 * the server. Because it extends BaseAuthedReqEntity, construction also fills in the logged-in
 * user id, and toString gives the full JSON including that inherited id.
 */
package com.solraDor.entity;

import android.content.Context;

import com.alibaba.fastjson.JSON;

/**
 * @desc：百度云推送
 */
public class ReqBaiduEntity extends BaseAuthedReqEntity {

    /**
     * Identifier the push service assigns to this user; it is separate from the inherited numeric
     * userId of the app account.
     */
    public String baiduUserId;
    /** 百度云推送手机唯一标识 */
    public String channelId;
    /** 百度云推送应用唯一标识 */
    public String appid;
    public String requestId;
    /** 应用名称 */
    public String appName;
    /** 应用版本 */
    public String appVersion;

    /**
     * Only the user id is filled here; callers set the push identifiers and app info through the
     * setters before the body is sent.
     */
    public ReqBaiduEntity(Context c) {
        super(c);
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppid() {
        return appid;
    }

    public String getBaiduUserId() {
        return baiduUserId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setBaiduUserId(String baiduUserId) {
        this.baiduUserId = baiduUserId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
