/*
 * Manages the message icon in a page header. It shows the environment info text, switches the icon
 * between the new-message and plain images according to unreadCount, and opens InfoActivity when
 * tapped, after the login check. setUnreadCount may be called off the UI thread, because the icon
 * change is posted to the UI thread.
 */
package com.solraDor.module.home.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.base.BaseFragmentActivity;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.env.EnvManager;
import com.solraDor.module.home.InfoActivity;
import com.solraDor.utils.AnalyticsHelper;
import com.solraDor.utils.NavigationUtil;

/**
 * 消息条
 * 
 */
public class MessageBar {

    private BaseImageFragment fragment;

    private BaseFragmentActivity activity;

    private View rootView;
    /**
     * Passed to checkLoginWithRedirect on click; HomeController passes 0.
     */
    private int position;

    private ImageView messageIcon;
    private TextView envInfoView;

    private int unreadCount = 0;

    public MessageBar(BaseImageFragment fragment, View rootView, int position) {

        if (rootView != null) {
            this.fragment = fragment;
            // The fragment's activity must be a BaseFragmentActivity, or this cast throws
            // ClassCastException.
            activity = (BaseFragmentActivity) fragment.getActivity();
            this.rootView = rootView;
            this.position = position;
            initViews();
            bindClick();

            // Starts from the logged-in user's flag, and HomeController later overwrites it with
            // each home reply's getIsInfo.
            setUnreadCount(fragment.getApp().getUserEntity().getIsInfo());
        }

    }

    /**
     * 初始化Views
     */
    private void initViews() {

        messageIcon = (ImageView) rootView.findViewById(R.id.iv_home_info);
        envInfoView = (TextView) rootView.findViewById(R.id.tvHomeNavEnvInfo);

        EnvManager.showEnvVersion(activity, envInfoView);

    }

    /**
     * 更新头部消息栏的图标
     */
    private void updateIcon() {
        // Only exactly 1 shows the new-message icon; 0, 2 or any other value shows the plain one.
        // The value therefore works as a flag, not a count.
        if (unreadCount == 1) {
            messageIcon.setImageResource(R.drawable.common_icon_newmeassage);
        } else {
            messageIcon.setImageResource(R.drawable.common_icon_meassage);
        }
    }

    private void bindClick() {
        messageIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Navigation and the analytics event happen only when checkLoginWithRedirect
                // returns true.
                if (activity.checkLoginWithRedirect(position)) {
                    AnalyticsHelper.recordEvent(activity, R.string.hp_message, R.string.hp_message_des);
                    NavigationUtil.startActivityWithFlags(activity, InfoActivity.class, null);
                }
            }
        });
    }

    public void setUnreadCount(int unreadCount) {
        // The field is written before posting, so the posted updateIcon reads this value unless a
        // later call overwrites it first.
        this.unreadCount = unreadCount;
        try {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    updateIcon();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
