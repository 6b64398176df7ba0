/*
 * Static helpers that show or hide a view with a 500 ms vertical slide whose distance is the
 * anchor's current height. slideIn makes the view visible before animating translationY from that
 * height down to 0. slideOut animates from 0 up to that height and sets GONE only in
 * onAnimationEnd, so the view stays on screen while it moves. With isAnimate false, the view is
 * simply shown or hidden.
 */
package com.solraDor.module.hall.callback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

/**
 * 控制视图的滑动帮助类
 */
public class ViewSlideHelper {

    /**
     * 滑动显示指定视图
     * 
     * @param view
     *            要滑动的视图
     * @param anchor
     *            参照视图（用于计算高度）
     * @param isAnimate
     *            是否执行动画
     */
    public static void slideIn(View view, View anchor, boolean isAnimate) {
        view.setVisibility(View.VISIBLE);
        if (isAnimate == true) {
            // The layout params must be MarginLayoutParams or the cast throws, and their height is
            // overwritten with the anchor's height. An anchor that is 300 px high slides the view
            // from 300 to 0, while an anchor that has not been laid out gives 0 and no visible
            // slide.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.height = anchor.getHeight();
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", params.height, 0.0f);
            animator.setInterpolator(new DecelerateInterpolator(2.0f));
            animator.setDuration(500);
            animator.start();
        }
    }

    /**
     * 滑动隐藏指定视图
     * 
     * @param view
     *            要滑动的视图
     * @param anchor
     *            参照视图（用于计算高度）
     * @param isAnimate
     *            是否执行动画
     */
    public static void slideOut(final View view, View anchor, boolean isAnimate) {
        if (isAnimate == true) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.height = anchor.getHeight();
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, params.height);
            animator.setInterpolator(new DecelerateInterpolator(2.0f));
            animator.setDuration(500);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                }

            });
            animator.start();
        } else {
            view.setVisibility(View.GONE);
        }

    }
}
