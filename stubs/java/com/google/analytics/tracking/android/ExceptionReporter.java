// Stand-in for the Google Analytics v3 SDK (not obtainable): an uncaught-exception handler that
// sends a fatal exception hit through the tracker, then hands the exception on to the handler
// it replaced.
package com.google.analytics.tracking.android;

import android.content.Context;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {

    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler originalHandler;
    private final Context context;

    /**
     * In this stub the serviceManager argument is ignored, unlike the real GA v3 reporter, which
     * dispatches its pending hits through the service manager before handing the exception on.
     */
    public ExceptionReporter(Tracker tracker, GAServiceManager serviceManager,
            Thread.UncaughtExceptionHandler originalHandler, Context context) {
        this.tracker = tracker;
        this.originalHandler = originalHandler;
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (tracker != null) {
            String description = new StandardExceptionParser(context, null)
                    .getDescription(thread == null ? null : thread.getName(), ex);
            tracker.send(MapBuilder.createException(description, true).build());
        }
        if (originalHandler != null) {
            originalHandler.uncaughtException(thread, ex);
        }
    }
}
