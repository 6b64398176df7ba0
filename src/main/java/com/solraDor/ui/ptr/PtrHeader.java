/*
 * Draws a pull-to-refresh header that a PtrFrameLayout drives through its UI callbacks. Prepare
 * shows the pull arrow and a tip, and starts a ticker that rewrites the "last updated" line each
 * second. Position changes flip the arrow and swap the pull and release tips when the pull crosses
 * the refresh offset. Begin hides the arrow, plays a GIF spinner and stops the ticker. Complete
 * saves the current time in SharedPreferences under a caller-set key, so later headers with that
 * key show the elapsed time. Without a non-empty key the time line stays hidden.
 */
package com.solraDor.ui.ptr;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrUIHandler;
import com.chanven.lib.cptr.indicator.PtrIndicator;
import com.solraDor.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 头部刷新控件
 */

public class PtrHeader extends FrameLayout implements PtrUIHandler {
    private RotateAnimation flipUpAnimation,flipDownAnimation;
    private ImageView pullIcon,refreshIcon;
   private TextView titleText, updateTimeText;
   private String lastUpdateTimeKey;//SharedPreferences存储更新时间key值
    /**
     * Used only when the last update is more than 24 hours old, to show the stored timestamp as a
     * full date and time.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.getDefault());//本地时间格式
    private int rotateAniTime=150;//向下拉 翻转动画时间
    private boolean showUpdateTime;//是否开启更新时间显示
    /**
     * -1 means "not loaded yet": getLastUpdateTime reads the stored value only while this is still
     * -1.
     */
    private long lastUpdateTimeMillis=-1L;//上次更新时间
    private LastUpdateTicker ticker=new LastUpdateTicker();//每秒刷新上次更新时间显示的任务
    private View headerView;

    /**
     * Re-posts itself on this view's message queue every 1000 ms while running, so the relative
     * time keeps counting up during a pull.
     */
    private class LastUpdateTicker implements Runnable{
        private boolean running=false;
        private void start(){
            // Without a key there is no time to show, so the ticker never starts.
            if(!TextUtils.isEmpty(lastUpdateTimeKey)){
                running=true;
                // The first run refreshes at once and schedules the next tick.
                run();
            }
        }

        private void stop(){
            running=false;
            // Removes a tick that is already queued; clearing the flag alone would still let one
            // more refresh run.
            removeCallbacks(this);
        }

        @Override
        public void run() {
            refreshUpdateTime();
            if(running){
                postDelayed(this,1000);
            }
        }
    }

    public PtrHeader(Context context) {
        super(context);
        initView(null);
    }

    public PtrHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public PtrHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initAnimations(){
        // Turns the arrow from 0 to -180 degrees about its centre. fillAfter keeps it pointing up
        // after the animation ends, and flipDownAnimation starts from that end angle.
        flipUpAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(rotateAniTime);
        flipUpAnimation.setFillAfter(true);
        flipDownAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(rotateAniTime);
        flipDownAnimation.setFillAfter(true);
    }

    private void hideIcons(){
        hidePullIcon();
        refreshIcon.setVisibility(INVISIBLE);
    }

    private void hidePullIcon(){
        // Dropping the fill-after rotation puts the arrow back in its unrotated position for the
        // next pull.
        pullIcon.clearAnimation();
        pullIcon.setVisibility(INVISIBLE);
    }

    /**
     * 刷新上次更新时间的显示
     */
    private void refreshUpdateTime() {
        // onUIRefreshBegin switches showUpdateTime off, so the line is hidden while a refresh
        // runs.
        if (!TextUtils.isEmpty(lastUpdateTimeKey) && showUpdateTime) {
            String time = getLastUpdateTime();
            if (TextUtils.isEmpty(time)) {
                updateTimeText.setVisibility(View.GONE);
            } else {
                updateTimeText.setVisibility(View.VISIBLE);
                updateTimeText.setText(time);
            }
        } else {
            updateTimeText.setVisibility(View.GONE);
        }
    }

    /**
     * 显示释放刷新提示
     * @param ptrFrameLayout 下拉刷新布局
     */
    private void showReleaseTip(PtrFrameLayout ptrFrameLayout) {
        if (! ptrFrameLayout.isPullToRefresh()) {
            titleText.setVisibility(VISIBLE);
            titleText.setText(R.string.ptr_header_release_to_refresh);
        }
    }

    /**
     * 显示下拉刷新提示
     * @param ptrFrameLayout 下拉刷新布局
     */
    private void showPullDownTip(PtrFrameLayout ptrFrameLayout) {
        titleText.setVisibility(VISIBLE);
        if ( ptrFrameLayout.isPullToRefresh()) {
            titleText.setText(getResources().getString(R.string.ptr_header_pull_down_to_refresh));
        } else {
            titleText.setText(getResources().getString(R.string.ptr_header_pull_down));
        }
    }

    /**
     * 获取上次刷新时间到现在的时间
     * @return 上次刷新时间到现在的时间
     */
    private String getLastUpdateTime() {
        // Loads the stored time lazily, once. A missing entry stays -1 and yields null.
        if (lastUpdateTimeMillis == -1 && !TextUtils.isEmpty(lastUpdateTimeKey)) {
            lastUpdateTimeMillis = getContext().getSharedPreferences("cube_ptr_classic_last_update", 0).getLong(lastUpdateTimeKey, -1);
        }
        if (lastUpdateTimeMillis == -1) {
            return null;
        }
        // Elapsed time is cut down to whole seconds. For example, 500 ms gives 0 seconds and
        // returns null, which hides the line, and so does a negative difference.
        long diffTime = new Date().getTime() - lastUpdateTimeMillis;
        int seconds = (int) (diffTime / 1000);
        if (diffTime < 0) {
            return null;
        }
        if (seconds <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(getContext().getString(R.string.cube_ptr_last_update));

        // Worked cases: 45 s shows 45 seconds. 3,600 s is 60 minutes, which is not over 60, so it
        // shows 60 minutes. 3,700 s is 61 minutes, so it shows 1 hour. 90,000 s is 25 hours, which
        // is over 24, so it shows the full date.
        if (seconds < 60) {
            sb.append(seconds + getContext().getString(R.string.cube_ptr_seconds_ago));
        } else {
            int minutes = seconds / 60;
            if (minutes > 60) {
                int hours = minutes / 60;
                if (hours > 24) {
                    Date date = new Date(lastUpdateTimeMillis);
                    sb.append(dateFormat.format(date));
                } else {
                    sb.append(hours + getContext().getString(R.string.cube_ptr_hours_ago));
                }
            } else {
                sb.append(minutes + getContext().getString(R.string.cube_ptr_minutes_ago));
            }
        }
        return sb.toString();
    }


    /**
     * 初始化布局
     * @param attrs 布局属性，可为null
     */
    protected void initView(AttributeSet attrs) {
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.PtrHeader, 0, 0);
        if(arr!=null){
            // If the attribute is absent, or attrs is null, the 150 ms default is kept.
            rotateAniTime=arr.getInt(R.styleable.PtrHeader_ptr_rotate_ani_time,rotateAniTime);
        }
        // Must run after the duration is read, because each animation takes its duration when it
        // is built.
        initAnimations();
        // Inflating with this as the root attaches the layout to this view and returns this view,
        // so headerView is the header itself.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.ptr_header, this);
        pullIcon = (ImageView) headerView.findViewById(R.id.ivHeaderPull);
        titleText = (TextView) headerView.findViewById(R.id.tvHeaderTextTitle);
        updateTimeText = (TextView) headerView.findViewById(R.id.tvHeaderTextUpdate);
        refreshIcon = (ImageView) headerView.findViewById(R.id.ivHeaderRefresh);
        // Both icons start invisible. The pull arrow appears only in onUIRefreshPrepare().
        hideIcons();
    }

    @Override
    public void onUIReset(PtrFrameLayout ptrFrameLayout) {
        hideIcons();
        // Turns the time line back on after a refresh turned it off.
        showUpdateTime =true;
        refreshUpdateTime();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Only the frame where the pull crosses the offset acts. For example, with an offset of
        // 100, a last Y of 98 and a current Y of 103, the arrow flips up and the release tip
        // shows.
        final int offsetToRefresh = ptrFrameLayout.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();
        // status 2：准备刷新状态
        if (currentPos < offsetToRefresh && lastPos >= offsetToRefresh) {
            // The finger must still be down: a header moving back on its own after release leaves
            // the arrow and tip alone.
            if (isUnderTouch && status == 2) {
                showPullDownTip(ptrFrameLayout);
                if(pullIcon!=null){
                    pullIcon.clearAnimation();
                    pullIcon.startAnimation(flipDownAnimation);
                }
            }
        } else if (currentPos > offsetToRefresh && lastPos <= offsetToRefresh) {
            if (isUnderTouch && status == 2) {

                showReleaseTip(ptrFrameLayout);
                if(pullIcon!=null){
                    pullIcon.clearAnimation();
                    pullIcon.startAnimation(flipUpAnimation);
                }
            }
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
        // Turns the time line on and starts the one-second ticker, which runs until onUIRefreshBegin() stops it.
        showUpdateTime=true;
        refreshUpdateTime();
        ticker.start();
        refreshIcon.setVisibility(INVISIBLE);
        pullIcon.setVisibility(VISIBLE);
        titleText.setVisibility(VISIBLE);
        // Picks the title the same way showPullDownTip does.
        if (ptrFrameLayout.isPullToRefresh()) {
            titleText.setText(getResources().getString(R.string.ptr_header_pull_down_to_refresh));
        } else {
            titleText.setText(getResources().getString(R.string.ptr_header_pull_down));
        }
    }
    @Override
    public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        showUpdateTime=false;
        hidePullIcon();
        refreshIcon.setVisibility(VISIBLE);
        // Cancels any earlier load on this view before the GIF starts again.
        Glide.clear(refreshIcon);
        Glide.with(headerView.getContext()).load(R.drawable.common_icon_refresh).asGif().into(refreshIcon);
        titleText.setVisibility(VISIBLE);
        titleText.setText(R.string.ptr_header_refreshing);
        refreshUpdateTime();
        // Stopped after the last refreshUpdateTime call has hidden the line, so no tick shows it
        // again mid-refresh.
        ticker.stop();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
        hidePullIcon();
        refreshIcon.setVisibility(INVISIBLE);
        titleText.setVisibility(VISIBLE);
        titleText.setText(getResources().getString(R.string.ptr_header_refresh_complete));

        SharedPreferences sharedPreferences = getContext().getSharedPreferences("cube_ptr_classic_last_update", 0);
        // Without a key, nothing is saved and the in-memory time stays as it was.
        if (!TextUtils.isEmpty(lastUpdateTimeKey)) {
            lastUpdateTimeMillis = new Date().getTime();
            // Uses the same preferences file that getLastUpdateTime reads. commit writes
            // synchronously.
            sharedPreferences.edit().putLong(lastUpdateTimeKey, lastUpdateTimeMillis).commit();
        }
    }


    public void setLastUpdateTimeKey(String lastUpdateTimeKey) {
        // A null or empty key is ignored, and the previous key is kept.
        if (!TextUtils.isEmpty(lastUpdateTimeKey)) {
            this.lastUpdateTimeKey = lastUpdateTimeKey;
        }
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        // Keys by class name, so all instances of one class share a single stored time. object
        // must be non-null.
        setLastUpdateTimeKey(object.getClass().getName());
    }

    /**
     * 设置下拉刷新 图标旋转动画时间
     * @param value Animation Duration
     */
    public void setRotateAniTime(int value){
        // A value of zero, or the current value, is ignored. Any other value rebuilds both
        // animations so they use the new duration.
        if(value!=rotateAniTime && value!=0){
            rotateAniTime=value;
            initAnimations();
        }
    }
}
