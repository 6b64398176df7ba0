/*
 * Callback taking an int status; InfoItemView implements it to recolor its row.
 */
package com.solraDor.module.home.listener;

public interface StatusListener {
    void onStatusChanged(int status);
}
