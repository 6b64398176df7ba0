/*
 * Shows a countdown as formatted text, updating it once a second through an inner CountDownTimer.
 * startCountdown stores the colour, warning flag and listener, cancels any running timer, and then
 * starts a new one. While warnWhenLow is set, the text turns red at 30 s or less remaining.
 * cancelTimer stops the timer and notifies the listener.
 */
package com.solraDor.ui.custom.ticview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.utils.DateUtils;

/**
 * 显示倒计时
 */
public class TicView extends TextView {
    private TicCountdown timer;

    private int textColor;
    private boolean warnWhenLow;
    private CancelListener cancelListener;

    public TicView(Context context) {
        super(context);
    }

    public TicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TicView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The listener fires only when a timer object exists. Because timer is not cleared on finish,
     * cancelling after the countdown ends still calls onCancel.
     */
    public void cancelTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;

            if (this.cancelListener != null) {
                this.cancelListener.onCancel();
            }
        }
    }

    /**
     * The listener is stored before cancelTimer runs, so a replaced timer reports its cancellation
     * to the new listener. When countdown is 0 or less, the old timer is stopped and the text is
     * left as it was.
     */
    public void startCountdown(long countdown, int textcolor, boolean warnWhenLow, CancelListener cancelListener) {
        this.textColor = textcolor;
        this.warnWhenLow = warnWhenLow;
        this.cancelListener = cancelListener;
        this.cancelTimer();
        if(countdown > 0) {
            this.updateTextColor(countdown);
            this.timer = new TicCountdown(countdown, 1000);
            this.timer.start();
        }
    }

    private void updateTextColor(long timeRemain) {
        // Example: with warnWhenLow, 30000 ms remaining is red and 31000 ms uses the caller's
        // colour.
        if (warnWhenLow && timeRemain <= 30000) {
            this.setTextColor(getResources().getColor(R.color.red));
        } else {
            this.setTextColor(this.textColor);
        }
    }

    class TicCountdown extends CountDownTimer {

        public TicCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Shows the zero duration, because the last onTick may come before the time is fully
            // used.
            TicView.this.setText(DateUtils.formatDuration(0l));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            updateTextColor(millisUntilFinished);
            TicView.this.setText(DateUtils.formatDuration(millisUntilFinished));
        }
    }
}
