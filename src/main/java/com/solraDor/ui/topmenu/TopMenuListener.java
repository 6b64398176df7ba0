/*
 * Callbacks that TopMenuView fires when its first, second or third tab is chosen.
 */
package com.solraDor.ui.topmenu;

/**
 * 顶部三个标签的选择监听
 */
public interface TopMenuListener {

    void onFirstTabSelected();

    void onSecondTabSelected();

    void onThirdTabSelected();
}
