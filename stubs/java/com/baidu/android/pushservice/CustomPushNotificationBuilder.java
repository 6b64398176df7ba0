/*
 * Stand-in for the Baidu push SDK's CustomPushNotificationBuilder: how push notifications are to
 * look (a custom layout with icon/title/text views, flags, defaults, icons, sound). This stand-in
 * has no push server, so no notification is built and the settings are not kept.
 */
package com.baidu.android.pushservice;

public class CustomPushNotificationBuilder {

    public CustomPushNotificationBuilder(int layoutId, int iconViewId, int titleViewId, int textViewId) {
    }

    public void setNotificationFlags(int flags) {
    }

    public void setNotificationDefaults(int defaults) {
    }

    public void setStatusbarIcon(int icon) {
    }

    public void setLayoutDrawable(int drawable) {
    }

    public void setNotificationSound(String soundUri) {
    }
}
