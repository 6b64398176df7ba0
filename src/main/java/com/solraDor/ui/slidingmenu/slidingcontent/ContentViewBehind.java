/*
 * Plain FrameLayout for the menu layer; SlidingContentController only replaces its children and
 * never moves it.
 */
package com.solraDor.ui.slidingmenu.slidingcontent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 底层菜单视图, 由 SlidingContentController.setMenuLayout 填充
 */
public class ContentViewBehind extends FrameLayout {

    public ContentViewBehind(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
