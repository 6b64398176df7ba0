/*
 * One static area name shared across the app, which stays null until something assigns it.
 */
package com.solraDor.common;

/**
 * 最近选中的地区名称
 */
public class AreaName {

    public static String parentAreaName;
}
