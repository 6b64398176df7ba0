package com.solraDor.ui.slidingmenu.slidingcontent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 上层内容视图, 由 SlidingContentController.setContentLayout 填充; 横向拖动可将其滑回
 */
public class ContentViewAbove extends FrameLayout {

    private SlidingContentController controller;
    private float downX;
    private float downY;
    private boolean dragging;
    private int touchSlop;

    public ContentViewAbove(Context context) {
        this(context, null);
    }

    public ContentViewAbove(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setController(SlidingContentController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (controller == null || !controller.canDrag(ev.getX())) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = controller.toCloseDirection(ev.getRawX() - downX);
                if (dx > touchSlop && dx > Math.abs(ev.getRawY() - downY)) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        float dx = controller.toCloseDirection(ev.getRawX() - downX);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                controller.dragTo(Math.max(0, dx));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (dx > getWidth() / 3) {
                    controller.showMenu();
                } else {
                    controller.showContent();
                }
                break;
        }
        return true;
    }
}
