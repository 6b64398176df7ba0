/*
 * Both fields are mutable statics, and city stays null until something assigns it.
 */
package com.solraDor.config;

/**
 * 定位得到的城市
 */
public class AppConfig {

    // 城市在偏好设置中的键
    public static String cityKey = "city";
    public static String city;
}
