// Stand-in for the Umeng analytics SDK (not obtainable): reports events, page visits and the
// session (resume/pause) to android.util.Log instead of Umeng's servers, which cannot be reached
// here. Crash catching wraps the current uncaught-exception handler, logs the crash and hands it on.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private static boolean debugMode;
    /**
     * This starts false, so no crash is logged until setCatchUncaughtExceptions(true) is called,
     * whereas the Umeng SDK catches uncaught exceptions by default.
     */
    private static boolean catchExceptions;
    private static long resumedAt = -1;
    private static final Map<String, Long> pageStarts = new HashMap<String, Long>();

    public static class UMAnalyticsConfig {
        final String appKey;
        final String channelId;

        public UMAnalyticsConfig(Context context, String appKey, String channelId) {
            this.appKey = appKey;
            this.channelId = channelId;
        }
    }

    /**
     * The app key and channel are only written to the log, and only after setDebugMode(true). They
     * are not checked or kept, whereas the Umeng SDK uses them for every later report.
     */
    public static void startWithConfigure(UMAnalyticsConfig configure) {
        debug("app key " + configure.appKey + " channel " + configure.channelId);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static synchronized void setCatchUncaughtExceptions(boolean enabled) {
        if (enabled && !catchExceptions) {
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    if (catchExceptions) {
                        Log.e(TAG, "crash", ex);
                    }
                    if (previous != null) {
                        previous.uncaughtException(thread, ex);
                    }
                }
            });
        }
        catchExceptions = enabled;
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static void onPageStart(String pageName) {
        synchronized (pageStarts) {
            pageStarts.put(pageName, SystemClock.elapsedRealtime());
        }
        Log.i(TAG, "page start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        Long start;
        synchronized (pageStarts) {
            start = pageStarts.remove(pageName);
        }
        Log.i(TAG, "page end " + pageName + (start == null ? "" : " after " + (SystemClock.elapsedRealtime() - start) + " ms"));
    }

    public static synchronized void onResume(Context context) {
        resumedAt = SystemClock.elapsedRealtime();
        Log.i(TAG, "resume " + context.getClass().getName());
    }

    public static synchronized void onPause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getName()
                + (resumedAt < 0 ? "" : " after " + (SystemClock.elapsedRealtime() - resumedAt) + " ms"));
        resumedAt = -1;
    }

    public static void onKillProcess(Context context) {
        if (resumedAt >= 0) {
            onPause(context);
        }
        Log.i(TAG, "kill process");
    }

    private static void debug(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
