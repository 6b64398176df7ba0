/*
 * Forwards each log4j event to the Android log: the logger name becomes the tag, the layout
 * formats the message, and the event's level picks the priority by descending thresholds.
 */
package logging.appender;

import android.util.Log;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.spi.ThrowableInformation;

/**
 * log4j appender writing to the Android log (logcat), tagged with the logger name, at the
 * priority matching the event level.
 */
public class ConsoleLogAppender extends AppenderSkeleton {

    public ConsoleLogAppender(Layout layout) {
        setLayout(layout);
    }

    @Override
    protected void append(LoggingEvent event) {
        String tag = event.getLoggerName();
        String message = getLayout().format(event);
        ThrowableInformation info = event.getThrowableInformation();
        // Events logged without a throwable carry no ThrowableInformation, so error stays null for
        // them.
        Throwable error = info == null ? null : info.getThrowable();
        int level = event.getLevel().toInt();
        // Checked from the highest threshold down, so each level lands in the first band it
        // reaches: FATAL also goes to Log.e, and anything below DEBUG, such as TRACE, falls
        // through to Log.v.
        if (level >= Level.ERROR_INT) {
            Log.e(tag, message, error);
        } else if (level >= Level.WARN_INT) {
            Log.w(tag, message, error);
        } else if (level >= Level.INFO_INT) {
            Log.i(tag, message, error);
        } else if (level >= Level.DEBUG_INT) {
            Log.d(tag, message, error);
        } else {
            Log.v(tag, message, error);
        }
    }

    @Override
    public void close() {
    }

    @Override
    public boolean requiresLayout() {
        // append formats through getLayout() without a null check, so a layout is required.
        return true;
    }
}
