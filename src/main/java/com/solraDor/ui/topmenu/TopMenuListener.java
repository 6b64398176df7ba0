package com.solraDor.ui.topmenu;

/**
 * 顶部三个标签的选择监听
 * <p>
 * The screens name the three tabs in three ways; each name set hands on to the next, so a listener
 * overrides whichever set it uses.
 */
public abstract class TopMenuListener {

    public void onFirstTabSelected() {
        onBiddingSelected();
    }

    public void onSecondTabSelected() {
        onWillStartSelected();
    }

    public void onThirdTabSelected() {
        onEndedSelected();
    }

    public void onBiddingSelected() {
        onFirstTab();
    }

    public void onWillStartSelected() {
        onSecondTab();
    }

    public void onEndedSelected() {
        onThirdTab();
    }

    public void onFirstTab() {
    }

    public void onSecondTab() {
    }

    public void onThirdTab() {
    }
}
