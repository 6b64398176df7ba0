// Stand-in for the Baidu mobile statistics SDK (not obtainable): reports sessions, page visits
// (with their duration) and events to android.util.Log instead of Baidu's servers, which cannot
// be reached here. A page started after more than the session timeout of quiet opens a new session.
package com.baidu.mobstat;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class StatService {

    private static final String TAG = "StatService";

    private static String appKey;
    private static String appChannel;
    private static boolean debugOn;
    private static int sessionTimeOut = 30;
    private static long lastActive = -1;
    private static final Map<String, Long> pageStarts = new HashMap<String, Long>();

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setAppChannel(Context context, String channel, boolean saveWithCode) {
        appChannel = channel;
    }

    public static void setOn(Context context, int flag) {
        // Only logged; the real StatService uses this flag to switch on features such as exception
        // logging.
        debug("on " + flag);
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void setSessionTimeOut(int seconds) {
        sessionTimeOut = seconds;
    }

    public static void setLogSenderDelayed(int seconds) {
        debug("log sender delayed " + seconds + " s");
    }

    public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int intervalHours,
            boolean wifiOnly) {
        debug("send strategy " + strategy + " every " + intervalHours + " h, wifi only " + wifiOnly);
    }

    public static void onEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label, 1);
    }

    public static void onEvent(Context context, String eventId, String label, int count) {
        touch();
        Log.i(TAG, "event " + eventId + " label " + label + " count " + count + " key " + appKey + " channel "
                + appChannel);
    }

    public static void onPageStart(Context context, String pageName) {
        touch();
        synchronized (pageStarts) {
            pageStarts.put(pageName, SystemClock.elapsedRealtime());
        }
        Log.i(TAG, "page start " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Long start;
        synchronized (pageStarts) {
            start = pageStarts.remove(pageName);
        }
        if (start == null) {
            Log.w(TAG, "page end without start " + pageName);
        } else {
            Log.i(TAG, "page end " + pageName + " after " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
        synchronized (StatService.class) {
            lastActive = SystemClock.elapsedRealtime();
        }
    }

    private static synchronized void touch() {
        long now = SystemClock.elapsedRealtime();
        if (lastActive < 0 || now - lastActive > sessionTimeOut * 1000L) {
            Log.i(TAG, "session start");
        }
        lastActive = now;
    }

    private static void debug(String message) {
        if (debugOn) {
            Log.d(TAG, message);
        }
    }
}
