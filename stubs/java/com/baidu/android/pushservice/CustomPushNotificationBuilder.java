/*
 * Stand-in for the Baidu push SDK's CustomPushNotificationBuilder: how push notifications are to
 * look (a custom layout with icon/title/text views, flags, defaults, icons, sound). It only holds
 * the settings; this stand-in has no push server, so no notification is built from it.
 */
package com.baidu.android.pushservice;

public class CustomPushNotificationBuilder {

    private final int layoutId;
    private final int iconViewId;
    private final int titleViewId;
    private final int textViewId;
    private int notificationFlags;
    private int notificationDefaults;
    private int statusbarIcon;
    private int layoutDrawable;
    private String notificationSound;

    public CustomPushNotificationBuilder(int layoutId, int iconViewId, int titleViewId, int textViewId) {
        this.layoutId = layoutId;
        this.iconViewId = iconViewId;
        this.titleViewId = titleViewId;
        this.textViewId = textViewId;
    }

    public void setNotificationFlags(int flags) {
        notificationFlags = flags;
    }

    public void setNotificationDefaults(int defaults) {
        notificationDefaults = defaults;
    }

    public void setStatusbarIcon(int icon) {
        statusbarIcon = icon;
    }

    public void setLayoutDrawable(int drawable) {
        layoutDrawable = drawable;
    }

    public void setNotificationSound(String soundUri) {
        notificationSound = soundUri;
    }
}
