/*
 * Plain FrameLayout for the sliding content layer; SlidingContentController sets its margins,
 * translation and visibility.
 */
package com.solraDor.ui.slidingmenu.slidingcontent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 上层内容视图, 由 SlidingContentController.setContentLayout 填充
 */
public class ContentViewAbove extends FrameLayout {

    public ContentViewAbove(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
