/*
 * Forwards event, page and session calls unchanged to MobclickAgent through a lazily created
 * shared instance, and holds no state beyond that instance. onPageStart and onPageEnd take the
 * same page name to mark one page span. onResume and onPause take the activity context for session
 * timing.
 */
package com.dravotix.android.messagecollector.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计事件、页面、会话
 */
public class UmengMediator {

    private static UmengMediator umengMediator;

    public static UmengMediator sharedInstance() {
        synchronized (UmengMediator.class) {
            if (umengMediator == null) {
                umengMediator = new UmengMediator();
            }
            return umengMediator;
        }
    }

    public void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }
}
