/*
 * Configures Baidu Mobile Statistics through a lazily created singleton. setTrackerDefault stores
 * the Context in a static field that setAppChannel and setAutoCaughtException later pass to
 * StatService, so it should be called first. It also sets the app key, a send-at-app-start log
 * strategy and the session timeout.
 */
package com.dravotix.android.messagecollector.baidumtj;

import android.content.Context;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;

public class BaiduMTJManager {

    private static BaiduMTJManager instance;
    private static Context context;

    public static BaiduMTJManager sharedInstance() {
        synchronized (BaiduMTJManager.class) {
            if (instance == null) {
                instance = new BaiduMTJManager();
            }
            return instance;
        }
    }

    /**
     * appMark: 应用发布的渠道号
     */
    public void setAppChannel(String appMark) {
        StatService.setAppChannel(context, appMark, true);
    }

    /**
     * isOpen: 是否开启
     */
    public void setAutoCaughtException(Boolean isOpen) {
        // The Boolean is mapped to 1 or 0; a null value throws NullPointerException when unboxed.
        StatService.setOn(context,isOpen?1:0);
    }

    public void setDebugMode(Boolean isOpen) {
        StatService.setDebugOn(isOpen);
    }

    /**
     * context: 应用的上下文Context对象
     * appKey: baidu key
     */
    public void setTrackerDefault(Context context,String appKey) {
        // The static field keeps the context for the other setters on the shared instance.
        BaiduMTJManager.context = context;
        StatService.setAppKey(appKey);
        /**
         *   LOG 发送策略：启动时发送
         */
        StatService.setSendLogStrategy(context,
                SendStrategyEnum.APP_START,
                1,
                false);
        /**
         *   设置session 过期时间
         */
        StatService.setSessionTimeOut(10);
    }

}
