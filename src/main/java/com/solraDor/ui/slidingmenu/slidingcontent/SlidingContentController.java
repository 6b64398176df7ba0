/*
 * Call order matters: set the mode and behindOffset, then call setup, then showContent. setup
 * reads both values once, and above must already have margin layout params from its parent. The
 * layout methods replace children and can be called at any time.
 */
package com.solraDor.ui.slidingmenu.slidingcontent;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 两层滑动视图: 菜单(behind)铺满, 内容(above)从 mode 一侧滑入盖在菜单上, 留出 behindOffset 宽的菜单;
 * 初始只显示菜单, showContent 滑入内容
 */
public class SlidingContentController {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    private static final long DURATION = 250;

    private Activity activity;
    private ContentViewAbove above;
    private ContentViewBehind behind;

    private int behindOffset;
    private int mode = LEFT;

    public SlidingContentController(Activity activity, ContentViewAbove above, ContentViewBehind behind) {
        this.activity = activity;
        this.above = above;
        this.behind = behind;
    }

    /**
     * 立即填充, 之后即可向布局中的容器提交 Fragment
     */
    public void setContentLayout(int layoutRes) {
        above.removeAllViews();
        LayoutInflater.from(activity).inflate(layoutRes, above, true);
    }

    public void setMenuLayout(int layoutRes) {
        behind.removeAllViews();
        LayoutInflater.from(activity).inflate(layoutRes, behind, true);
    }

    /**
     * 滚动比例、变暗程度和拖动方式不做处理: 菜单不动、不变暗, 内容只由 showContent 滑入
     */
    public void setScrollScale(float scrollScale) {
    }

    public void setBehindOffset(int behindOffset) {
        this.behindOffset = behindOffset;
    }

    public void setFadeDegree(float fadeDegree) {
    }

    public void setTouchMode(int touchMode) {
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setup() {
        // Throws a cast error unless above's parent gives it margin params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) above.getLayoutParams();
        if (mode == RIGHT) {
            params.leftMargin = behindOffset;
        } else {
            params.rightMargin = behindOffset;
        }
        above.setLayoutParams(params);
        // Screen width 1080 with offset 200 makes the content 880 wide. LEFT shifts it to -880,
        // and RIGHT, with its 200 left margin, shifts it to +880, so either way it sits just off
        // screen.
        float closed = activity.getResources().getDisplayMetrics().widthPixels - behindOffset;
        above.setTranslationX(mode == RIGHT ? closed : -closed);
        // Kept invisible while parked, so it draws nothing until showContent.
        above.setVisibility(View.INVISIBLE);
    }

    public void showContent() {
        above.setVisibility(View.VISIBLE);
        // Nothing here slides the content back out.
        above.animate().translationX(0).setDuration(DURATION).start();
    }
}
