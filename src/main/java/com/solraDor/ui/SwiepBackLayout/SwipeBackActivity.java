/*
 * Base activity that builds a SwipeBackLayout in onCreate and wraps its content in onPostCreate.
 * By then the subclass's onCreate has already set the content view.
 */
package com.solraDor.ui.SwiepBackLayout;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 可从左边缘右滑关闭的 Activity
 */
public class SwipeBackActivity extends FragmentActivity {

    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackLayout.attachToActivity(this);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /**
     * 开启或关闭右滑返回
     */
    public void setFeatureEnabled(boolean enable) {
        // Only valid after onCreate; before it the layout is still null.
        getSwipeBackLayout().setEnableGesture(enable);
    }
}
