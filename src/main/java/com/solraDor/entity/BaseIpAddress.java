/*
 * Immutable host and port pair: both values are set in the constructor and have no setters.
 */
package com.solraDor.entity;

/**
 * 服务器地址和端口
 */
public class BaseIpAddress {

    private String ipAddress;
    private int port;

    public BaseIpAddress(String ipAddress, int port) {
        this.ipAddress = ipAddress;
        this.port = port;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public int getPort() {
        return port;
    }
}
