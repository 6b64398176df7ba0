// Stand-in for the Google Analytics v3 SDK (not obtainable): the SDK's logger, whose level decides
// how much the stand-in writes to android.util.Log.
package com.google.analytics.tracking.android;

import android.util.Log;

public interface Logger {

    void setLogLevel(LogLevel level);

    enum LogLevel {
        VERBOSE, WARNING, ERROR
    }

    class DefaultLogger implements Logger {

        static final String TAG = "GAV3";

        private LogLevel level = LogLevel.WARNING;

        @Override
        public void setLogLevel(LogLevel level) {
            this.level = level;
        }

        void verbose(String message) {
            if (level == LogLevel.VERBOSE) {
                Log.v(TAG, message);
            }
        }
    }
}
