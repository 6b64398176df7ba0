/*
 * A shared static socket address, which stays null until something assigns it.
 */
package com.solraDor.config;

import com.solraDor.entity.BaseIpAddress;

/**
 * socket 服务器地址, 由 EnvManager.applyEnv 设置.
 */
public class NetConfig {

    public static BaseIpAddress socketAddress;
}
