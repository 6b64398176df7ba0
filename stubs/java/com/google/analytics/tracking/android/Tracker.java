// Stand-in for the Google Analytics v3 SDK (not obtainable): keeps the values set on the tracker
// and "sends" each hit (the tracker values merged with the hit's own) by writing it to
// android.util.Log, as nothing can reach Google's servers here. Opted-out apps send nothing.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final String trackingId;
    private final GoogleAnalytics analytics;
    private final Map<String, String> values = new HashMap<String, String>();

    Tracker(String trackingId, GoogleAnalytics analytics) {
        this.trackingId = trackingId;
        this.analytics = analytics;
    }

    public void set(String key, String value) {
        values.put(key, value);
        ((Logger.DefaultLogger) analytics.getLogger()).verbose("set " + key + "=" + value);
    }

    public void send(Map<String, String> params) {
        if (analytics.getAppOptOut()) {
            return;
        }
        Map<String, String> hit = new HashMap<String, String>(values);
        hit.putAll(params);
        hit.put("&tid", trackingId);
        Log.i(Logger.DefaultLogger.TAG, "hit " + hit);
    }
}
