// Stand-in for the Google Analytics v3 SDK (not obtainable): the entry point that hands out one
// Tracker per tracking id and holds the app opt-out flag and the SDK logger.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Map<String, Tracker> trackers = new HashMap<String, Tracker>();
    private final Logger logger = new Logger.DefaultLogger();
    private boolean appOptOut;

    private GoogleAnalytics() {
    }

    /**
     * context is ignored in this stub, unlike the real SDK, which sets itself up with it on first
     * use.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public synchronized Tracker getTracker(String trackingId) {
        Tracker tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new Tracker(trackingId, this);
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }

    public boolean getAppOptOut() {
        return appOptOut;
    }

    public void setAppOptOut(boolean optOut) {
        appOptOut = optOut;
    }

    public Logger getLogger() {
        return logger;
    }
}
