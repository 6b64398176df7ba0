// Stand-in for the Google Analytics v3 SDK (not obtainable): turns a throwable into the short
// exception description GA reports, "Type (@Class:method:line) {thread}".
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {

    /**
     * context and additionalPackages are ignored in this stub, so the description always uses the
     * top stack frame; the real parser uses them to pick the first frame inside the app's own
     * packages.
     */
    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
    }

    public String getDescription(String threadName, Throwable t) {
        Throwable cause = t;
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        StringBuilder description = new StringBuilder(cause.getClass().getSimpleName());
        StackTraceElement[] trace = cause.getStackTrace();
        if (trace != null && trace.length > 0) {
            StackTraceElement element = trace[0];
            String className = element.getClassName();
            description.append(" (@").append(className.substring(className.lastIndexOf('.') + 1)).append(':')
                    .append(element.getMethodName()).append(':').append(element.getLineNumber()).append(')');
        }
        if (threadName != null) {
            description.append(" {").append(threadName).append('}');
        }
        return description.toString();
    }
}
