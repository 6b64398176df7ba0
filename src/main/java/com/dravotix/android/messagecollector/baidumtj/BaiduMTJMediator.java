/*
 * A singleton that forwards event and page start and end calls unchanged to Baidu's StatService,
 * with the Context and names supplied by the caller.
 */
package com.dravotix.android.messagecollector.baidumtj;

import android.content.Context;

import com.baidu.mobstat.StatService;

public class BaiduMTJMediator {

    private static BaiduMTJMediator instance;

    public static BaiduMTJMediator sharedInstance() {
        synchronized (BaiduMTJMediator.class) {
            if (instance == null) {
                instance = new BaiduMTJMediator();
            }
            return instance;
        }
    }


    /**
     * The eventId and label are passed through without checks or defaults.
     */
    public void onEvent(Context context, String eventId, String label) {
        StatService.onEvent(context, eventId, label);
    }

    public void onPageStart(Context context, String pageName) {
        StatService.onPageStart(context, pageName);
    }

    public void onPageEnd(Context context, String pageName) {
        StatService.onPageEnd(context, pageName);
    }

}
