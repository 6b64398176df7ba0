/*
 * Login packet for the socket. It holds the user id, token, device id and platform set by the
 * constructor and serialises itself with fastjson, so its toString output is the JSON text
 * SocketService writes whenever the server sends a non-JSON line.
 */
package com.solraDor.service;

import com.alibaba.fastjson.JSON;

/**
 * 登陆
 */
public class HandshakePacket {

    long userId;
    String token;
    String deviceId;
    String platform;

    public HandshakePacket(long userId, String token, String deviceId, String platform) {
        setUserId(userId);
        setToken(token);
        setDeviceId(deviceId);
        setPlatform(platform);
    }

    public long getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
