/*
 * Wraps MobclickAgent setup behind one lazily created shared instance. A caller first stores a
 * Context with setContext, then setAppKeyChannel starts analytics with that context, the app key
 * and the channel. The context sits in a static field, so every caller sees the last one set.
 */
package com.dravotix.android.messagecollector.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计设置
 */
public class UmengManager {

    private static UmengManager umengManager;
    private static Context context;

    public static UmengManager sharedInstance() {
        synchronized (UmengManager.class) {
            if (umengManager == null) {
                umengManager = new UmengManager();
            }
            return umengManager;
        }
    }

    /**
     * This must run before setAppKeyChannel, which builds its config from this stored context.
     */
    public void setContext(Context context) {
        UmengManager.context = context;
    }

    public void setAppKeyChannel(String appKey, String channelId, boolean isDebug) {
        MobclickAgent.setDebugMode(isDebug);
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, appKey, channelId));
    }

    public void setAutoCaughtException(Boolean isAuto) {
        MobclickAgent.setCatchUncaughtExceptions(isAuto);
    }

    public void setDebugMode(Boolean isDebug) {
        MobclickAgent.setDebugMode(isDebug);
    }

    /**
     * 进程被杀死前保存统计数据
     */
    public void saveOnProcess(Context context) {
        MobclickAgent.onKillProcess(context);
    }
}
