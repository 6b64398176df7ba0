package com.solraDor.ui.slidingmenu.slidingcontent;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

/**
 * 两层滑动视图: 菜单(behind)铺满, 内容(above)从 mode 一侧滑入盖在菜单上, 留出 behindOffset 宽的菜单;
 * 初始只显示菜单, showContent 滑入内容, showMenu 滑出内容
 */
public class SlidingContentController {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private static final long DURATION = 250;

    private Activity activity;
    private ContentViewAbove above;
    private ContentViewBehind behind;

    private float scrollScale;
    private int behindOffset;
    private float fadeDegree;
    private int touchMode = TOUCHMODE_MARGIN;
    private int mode = LEFT;
    private boolean contentShowing;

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

    public void setScrollScale(float scrollScale) {
        this.scrollScale = scrollScale;
    }

    public void setBehindOffset(int behindOffset) {
        this.behindOffset = behindOffset;
    }

    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    public void setTouchMode(int touchMode) {
        this.touchMode = touchMode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setup() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) above.getLayoutParams();
        if (mode == RIGHT) {
            params.leftMargin = behindOffset;
        } else {
            params.rightMargin = behindOffset;
        }
        above.setLayoutParams(params);
        above.setController(this);
        contentShowing = false;
        dragTo(closedDistance());
        above.setVisibility(View.INVISIBLE);
    }

    public void showContent() {
        contentShowing = true;
        above.setVisibility(View.VISIBLE);
        slideTo(0, null);
    }

    public void showMenu() {
        contentShowing = false;
        slideTo(closedDistance(), new Runnable() {
            @Override
            public void run() {
                if (!contentShowing) {
                    above.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    boolean canDrag(float x) {
        if (!contentShowing || touchMode == TOUCHMODE_NONE) {
            return false;
        }
        if (touchMode == TOUCHMODE_FULLSCREEN) {
            return true;
        }
        float margin = 48 * activity.getResources().getDisplayMetrics().density;
        return mode == RIGHT ? x < margin : x > above.getWidth() - margin;
    }

    /**
     * 把横向位移换算成"滑出内容"方向上的距离
     */
    float toCloseDirection(float dx) {
        return mode == RIGHT ? dx : -dx;
    }

    /**
     * distance: 内容层离开打开位置的距离
     */
    void dragTo(float distance) {
        above.animate().cancel();
        behind.animate().cancel();
        above.setTranslationX(toCloseDirection(distance));
        float open = 1 - Math.min(1, distance / closedDistance());
        behind.setTranslationX(-toCloseDirection(scrollScale * open * closedDistance()));
        behind.setAlpha(1 - fadeDegree * open);
    }

    private void slideTo(float distance, Runnable endAction) {
        float open = 1 - Math.min(1, distance / closedDistance());
        ViewPropertyAnimator animator = above.animate().translationX(toCloseDirection(distance)).setDuration(DURATION);
        if (endAction != null) {
            animator.withEndAction(endAction);
        }
        animator.start();
        behind.animate().translationX(-toCloseDirection(scrollScale * open * closedDistance()))
                .alpha(1 - fadeDegree * open).setDuration(DURATION).start();
    }

    private float closedDistance() {
        return activity.getResources().getDisplayMetrics().widthPixels - behindOffset;
    }
}
