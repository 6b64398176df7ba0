/*
 * A plain TextView subclass that adds only the layout-inflation constructor and no behaviour of
 * its own.
 */
package com.solraDor.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带图标的文字按钮
 */
public class DrawableTextView extends TextView {

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
