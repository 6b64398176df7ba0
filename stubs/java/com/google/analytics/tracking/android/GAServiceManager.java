// Stand-in for the Google Analytics v3 SDK (not obtainable): the hit dispatcher singleton. Hits
// are written to the log at once by the stand-in Tracker, so there is nothing to dispatch.
package com.google.analytics.tracking.android;

public class GAServiceManager {

    private static GAServiceManager instance;

    private GAServiceManager() {
    }

    public static synchronized GAServiceManager getInstance() {
        if (instance == null) {
            instance = new GAServiceManager();
        }
        return instance;
    }
}
