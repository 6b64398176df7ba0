/*
 * Drives the hall screen's top bar: the title, the panel that switches between the bidding hall
 * and the inner hall, and the filter icon. The constructor binds the views, starts in the bidding
 * hall and sets the filter icon from the app's saved screen filters. The title, switch area and
 * arrow open or close the switch panel only when the user entity grants inner access. While the
 * panel is open it replaces hallFrame, and its two items switch the hall and refresh the fragment.
 * switchOpened and innerMode hold the panel and hall state that the listeners and updateTabs read.
 */
package com.solraDor.module.hall.attention;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.module.hall.HallFragment;
import com.solraDor.module.hall.activity.HallScreenActivity;
import com.solraDor.module.hall.entity.HallScreenEntity;
import com.solraDor.module.hall.entity.ScreenListItemEntity;
import com.solraDor.module.main.MainActivity;
import com.solraDor.utils.AnalyticsHelper;
import com.solraDor.utils.NavigationUtil;

import java.util.List;

public class HallTopBarController {
    private FragmentActivity activity;
    private HallFragment hallFragment;
    private View contentView; // 主界面
    private View topView;

    // topView
    private TextView titleText; // 标题
    private LinearLayout switchLayout; // 切换标签
    private ImageView arrowIcon; // 箭头符号
    private ImageView filterIcon; // 筛选标签

    // contentView
    private FrameLayout hallFrame; // 主界面
    private LinearLayout hallSwitchLayout;
    private LinearLayout biddingItemLayout;
    private LinearLayout innerItemLayout;
    private LinearLayout hallTopLayout;
    private ImageView biddingIcon;
    private TextView biddingText;
    private ImageView innerIcon;
    private TextView innerText;

    // 当前标签状态
    private boolean switchOpened;
    private boolean innerMode;

    /**
     * A null topView makes the constructor return with every field null. findViews must run before
     * initListeners because setupFilterClick uses filterIcon.
     */
    public HallTopBarController(HallFragment fragment, View contentView, View topView) {
        if (topView == null) {
            return;
        }

        hallFragment = fragment;
        this.contentView = contentView;
        this.topView = topView;
        // hallFragment is assigned first because findViews already calls into it, through
        // showBiddingHall and updateFilterIcon.
        activity = hallFragment.getActivity();
        findViews();
        initListeners();
    }

    // 显示标签图标并设置文字颜色
    private void selectTab(ImageView icon, TextView text, int colorId) {
        icon.setVisibility(View.VISIBLE);
        text.setTextColor(activity.getResources().getColor(colorId));
    }

    /**
     * An entry counts as an active filter only when its value is 1 and its description is not
     * "不限". A null list, or a list holding only unselected or "不限" entries, gives false. getDesc
     * must be non-null for entries whose value is 1.
     */
    private boolean hasActiveFilter(List<ScreenListItemEntity> screenList) {
        if (screenList != null) {
            for (ScreenListItemEntity entity : screenList) {
                if (entity.getValue() == 1) {
                    if (!entity.getDesc().equals("不限")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // 隐藏标签图标并设置文字颜色
    private void deselectTab(ImageView icon, TextView text, int colorId) {
        icon.setVisibility(View.INVISIBLE);
        text.setTextColor(activity.getResources().getColor(colorId));
    }

    /**
     * Ends by resetting to the bidding hall and syncing the filter icon, so the bar starts in that
     * state.
     */
    private void findViews() {
        switchLayout = (LinearLayout) topView.findViewById(R.id.layHallSelect);
        titleText = (TextView) topView.findViewById(R.id.tv_title);
        arrowIcon = (ImageView) topView.findViewById(R.id.iv_arrow_down);
        filterIcon = (ImageView) topView.findViewById(R.id.iv_filter);

        hallFrame = (FrameLayout) contentView.findViewById(R.id.fl_hall);
        hallSwitchLayout = (LinearLayout) contentView.findViewById(R.id.ll_hall_switch);
        biddingItemLayout = (LinearLayout) contentView.findViewById(R.id.ll_bidding_item);
        innerItemLayout = (LinearLayout) contentView.findViewById(R.id.ll_inner_item);
        hallTopLayout = (LinearLayout) contentView.findViewById(R.id.layHallTop);
        biddingIcon = (ImageView) contentView.findViewById(R.id.iv_bidding);
        biddingText = (TextView) contentView.findViewById(R.id.tv_bidding);
        innerIcon = (ImageView) contentView.findViewById(R.id.iv_inner);
        innerText = (TextView) contentView.findViewById(R.id.tv_inner);

        showBiddingHall();
        updateFilterIcon();
    }

    private void initListeners() {
        setupFilterClick();
    }

    // 设置筛选点击事件
    private void setupFilterClick() {
        // Opens the screen activity with filter=1 for request code 101 through the main activity's
        // tab fragment; the host activity must be a MainActivity or the cast throws.
        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.recordEvent(activity, R.string.ha_begin_screen, R.string.ha_begin_screen_des);
                Bundle bundle = new Bundle();
                bundle.putInt("filter", 1);
                NavigationUtil.startFragmentActivityForResult(((MainActivity) hallFragment.getActivity()).getTabFragment(), HallScreenActivity.class,
                        bundle, 101);
            }
        });
    }

    // 更新标签显示
    private void updateTabs() {
        // Highlights the tab of the current hall; it runs when the switch panel opens, so the
        // highlight matches innerMode.
        if (isInnerMode()) {
            deselectTab(biddingIcon, biddingText, R.color.gray1);
            selectTab(innerIcon, innerText, R.color.blue);
        }
        else {
            selectTab(biddingIcon, biddingText, R.color.blue);
            deselectTab(innerIcon, innerText, R.color.gray1);
        }
    }

    /**
     * Bound each time the panel opens; binding again just replaces the same listeners.
     */
    private void bindItemListeners() {
        biddingItemLayout.setOnClickListener(biddingClickListener);
        innerItemLayout.setOnClickListener(innerClickListener);
    }

    /**
     * Shows hallTopLayout, which the inner hall hides, and rechecks inner access so the toggle is
     * wired only for users who have it.
     */
    private void showBiddingHall() {
        setSwitchOpen(false);
        setInnerMode(false);
        titleText.setText("竞价大厅");
        selectTab(biddingIcon, biddingText, R.color.blue);
        deselectTab(innerIcon, innerText, R.color.gray1);
        hallFrame.setVisibility(View.VISIBLE);
        hallTopLayout.setVisibility(View.VISIBLE);
        hallSwitchLayout.setVisibility(View.GONE);
        refreshInnerAccess();
    }

    // 切换竞价大厅
    View.OnClickListener biddingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Resets the bar before refreshing with -1; the inner item runs the same two steps in
            // the opposite order, refreshing with 1.
            showBiddingHall();
            hallFragment.refresh(-1);
        }
    };

    private void showInnerHall() {
        setSwitchOpen(false);
        setInnerMode(true);
        titleText.setText("内场拍");
        deselectTab(biddingIcon, biddingText, R.color.gray1);
        selectTab(innerIcon, innerText, R.color.blue);
        hallFrame.setVisibility(View.VISIBLE);
        hallTopLayout.setVisibility(View.GONE);
        hallSwitchLayout.setVisibility(View.GONE);
        refreshInnerAccess();
    }

    // 切换内场拍
    View.OnClickListener innerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            hallFragment.refresh(1);
            showInnerHall();
        }
    };

    public void setSwitchOpen(boolean isOpen) {
        switchOpened = isOpen;
    }

    public boolean hasAnyFilter() {
        HallScreenEntity screenEntity = hallFragment.getApp().getHallScreen();
        // True when priced, attentioned or any list has an active entry. getHallScreen and its
        // screen list must not be null.
        return screenEntity.isPriced()
                || screenEntity.isAttentioned()
                || hasActiveFilter(screenEntity.getScreenListEntity().getYear())
                || hasActiveFilter(screenEntity.getScreenListEntity().getBrand())
                || hasActiveFilter(screenEntity.getScreenListEntity().getLevel())
                || hasActiveFilter(screenEntity.getScreenListEntity().getPlate())
                || hasActiveFilter(screenEntity.getScreenListEntity().getPrice())
                || hasActiveFilter(screenEntity.getScreenListEntity().getRegion());
    }

    /**
     * Without inner access the arrow is hidden, so a listener from an earlier grant cannot fire,
     * and the title and switch area lose theirs. The open panel state is left as it is.
     */
    public void refreshInnerAccess() {
        if (hallFragment.getApp().getUserEntity().accessInner()) {
            arrowIcon.setOnClickListener(toggleListener);
            switchLayout.setOnClickListener(toggleListener);
            titleText.setOnClickListener(toggleListener);
            arrowIcon.setVisibility(View.VISIBLE);
        }
        else {
            // 屏蔽主界面切换逻辑
            switchLayout.setOnClickListener(null);
            titleText.setOnClickListener(null);
            arrowIcon.setVisibility(View.GONE);
        }
    }

    public void setInnerMode(boolean isInnerMode) {
        this.innerMode = isInnerMode;
    }

    // 更新筛选图标
    public void updateFilterIcon() {
        // Shows the filled icon when hasAnyFilter finds any active filter, and the plain one
        // otherwise; the icon only changes when this method runs.
        if (hasAnyFilter()) {
            filterIcon.setImageResource(R.drawable.hall_icon_filter_yet);
        }
        else {
            filterIcon.setImageResource(R.drawable.hall_icon_filter);
        }
    }

    // 打开主界面切换界面
    View.OnClickListener toggleListener = new View.OnClickListener() {
        // Opening hides hallFrame, shows the switch panel, highlights the current hall and binds
        // the two items. Closing only swaps the two views back.
        @Override
        public void onClick(View v) {
            // 关闭
            if (isSwitchOpen()) {
                setSwitchOpen(false);
                hallFrame.setVisibility(View.VISIBLE);
                hallSwitchLayout.setVisibility(View.GONE);
            }
            // 开启
            else {
                setSwitchOpen(true);
                hallFrame.setVisibility(View.GONE);
                hallSwitchLayout.setVisibility(View.VISIBLE);
                updateTabs();
                bindItemListeners();
            }
        }
    };

    public boolean isSwitchOpen() {
        return switchOpened;
    }

    public boolean isInnerMode() {
        return innerMode;
    }
}
