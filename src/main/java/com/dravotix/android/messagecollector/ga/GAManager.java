/*
 * Sets up Google Analytics tracking. initEasyTracker gets the GoogleAnalytics instance and a
 * tracker for the given id and keeps both in static fields; the public tracker is what GAMediator
 * sends through. setAutoCaughtException and setDebugMode read these fields, so they need a prior
 * initEasyTracker call with a non-null context, or ga and tracker are still null.
 */
package com.dravotix.android.messagecollector.ga;

import android.content.Context;

import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.Tracker;

public class GAManager {

    private static GAManager gaManager;
    private static GoogleAnalytics ga;
    public static Tracker tracker;
    private static Context context;

    public static GAManager sharedInstance() {
        synchronized (GAManager.class) {
            if (gaManager == null) {
                gaManager = new GAManager();
            }
            return gaManager;
        }
    }

    public void initEasyTracker(Context context_,String googleId){
        // This only makes sure the singleton exists; the returned instance is not used.
        GAManager.sharedInstance();
        // A null context leaves the earlier ga, tracker and context unchanged.
        if (context_ != null) {
            ga = GoogleAnalytics.getInstance(context_);
            tracker = ga.getTracker(googleId);
            // Clearing an app-level opt-out lets hits be sent again.
            if (ga.getAppOptOut()) {
                ga.setAppOptOut(false);
            }
            context = context_;
        }
    }

    public void setAutoCaughtException(Boolean isOpen){
        // Override the default uncaughtExceptionHandler with an ExceptionReporter
        if(isOpen){
            // The previous default handler is passed in as the next handler, so uncaught
            // exceptions are reported and then handed on to it.
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(tracker,
                    GAServiceManager.getInstance(), // GAServiceManager singleton.
                    Thread.getDefaultUncaughtExceptionHandler(),
                    context));
        }
    }
    public void setDebugMode(Boolean isDebug){
        // A null Boolean throws NullPointerException here when unboxed.
        if (isDebug ) {
            ga.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
        } else {
            //设置日志级别
            ga.getLogger().setLogLevel(Logger.LogLevel.ERROR);
        }
    }
}
