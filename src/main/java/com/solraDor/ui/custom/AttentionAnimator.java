/*
 * Plays a one-second "attention" icon animation on an ImageView, in either a show or a hide
 * direction. Both directions first call initPivot, which fills the shared static pivot and slide
 * values once and applies the pivot to the view. Show moves the icon from above into its resting
 * pose while it slows down. Hide moves it from its resting pose upward while it speeds up, then
 * resets the view and swaps to the other drawable.
 */
package com.solraDor.ui.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.solraDor.R;
import com.solraDor.base.BaseApplication;

public class AttentionAnimator {

    /**
     * Pivot and slide values shared by every view this class animates. A value of 0 in pivotX
     * means they have not been computed yet.
     */
    public static float pivotX = 0;
    public static float pivotY = 0;
    /**
     * Negative, so the slide runs upward: 96 dp becomes, for example, -288 px at density 3.
     */
    public static float slideDistance = 0;

    /**
     * Starts 144 degrees turned, 30% larger and slideDistance up, then eases back to rest over
     * 1000 ms. No end listener is needed because the end values are already the resting pose.
     */
    public static void playShowAnimation(Context context, final ImageView view) {
        AttentionAnimator.initPivot(context, view);
        view.setImageResource(R.drawable.hall_icon_attention_sel);
        ObjectAnimator slide = ObjectAnimator.ofFloat(view, "translationY", AttentionAnimator.slideDistance, 0);
        ObjectAnimator rotate = ObjectAnimator.ofFloat(view, "rotation", 144, 0);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.3f, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.3f, 1);
        slide.setInterpolator(new DecelerateInterpolator(1.0f));
        rotate.setInterpolator(new DecelerateInterpolator(1.0f));
        scaleX.setInterpolator(new DecelerateInterpolator(1.0f));
        scaleY.setInterpolator(new DecelerateInterpolator(1.0f));

        AnimatorSet set = new AnimatorSet();
        // Chaining with() makes all four animators run together under the single duration set
        // below.
        set.play(slide).with(rotate).with(scaleX).with(scaleY);
        set.setDuration(1000);
        set.start();
    }

    /**
     * Mirrors the show animation: it accelerates toward slideDistance, rotates by 144 degrees and
     * shrinks to scale 0.
     */
    public static void playHideAnimation(Context context, final ImageView view) {
        AttentionAnimator.initPivot(context, view);
        view.setImageResource(R.drawable.hall_icon_attention_sel);
        ObjectAnimator slide = ObjectAnimator.ofFloat(view, "translationY", 0, AttentionAnimator.slideDistance);
        ObjectAnimator rotate = ObjectAnimator.ofFloat(view, "rotation", 0, 144);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1, 0);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1, 0);
        slide.setInterpolator(new AccelerateInterpolator(1.0f));
        rotate.setInterpolator(new AccelerateInterpolator(1.0f));
        scaleX.setInterpolator(new AccelerateInterpolator(1.0f));
        scaleY.setInterpolator(new AccelerateInterpolator(1.0f));

        AnimatorSet set = new AnimatorSet();
        set.play(slide).with(rotate).with(scaleX).with(scaleY);
        set.setDuration(1000);
        set.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setTranslationY(0);
                view.setTranslationX(0);
                view.setRotation(0);
                view.setScaleX(1);
                view.setScaleY(1);
                view.setImageResource(R.drawable.hall_icon_attention_nor);
            }
        });
        set.start();
    }

    private static void initPivot(Context context, final ImageView view) {

        // pivotX works as the "computed" flag, so the dp conversions run only on the first call
        // after the class loads. The Context must belong to a BaseApplication for the cast below
        // to succeed.
        if (AttentionAnimator.pivotX == 0) {
            BaseApplication application = (BaseApplication) context.getApplicationContext();
            AttentionAnimator.pivotX = application.getAppHelper().dpToPx(26);
            AttentionAnimator.pivotY = application.getAppHelper().dpToPx(36);
            AttentionAnimator.slideDistance = application.getAppHelper().dpToPx(96) * -1f;
        }
        view.setPivotX(AttentionAnimator.pivotX);
        view.setPivotY(AttentionAnimator.pivotY);
    }
}
