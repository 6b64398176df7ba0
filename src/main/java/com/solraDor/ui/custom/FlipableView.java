/*
 * Price text that flips into view around the X axis each time it is updated through
 * setTextWithDown.
 */
package com.solraDor.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 价格文字，价格变动时新文字向下翻入
 */
public class FlipableView extends TextView {
    private static final long FLIP_DURATION = 300;

    public FlipableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置文字并向下翻转显示
     */
    public void setTextWithDown(CharSequence text) {
        // Cancelling first makes a quick second update restart the flip from 90 degrees instead of
        // fighting the running animation.
        animate().cancel();
        setText(text);
        setRotationX(90f);
        animate().rotationX(0f).setDuration(FLIP_DURATION).start();
    }
}
