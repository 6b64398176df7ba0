/*
 * Checks that one tagged debug line from LogManager reaches both the Android log, read back
 * through Robolectric's ShadowLog, and the rolling file appender on the sk_default logger. The
 * file appender is found by type among the logger's appenders and pointed at a cache file before
 * the line is written, so the test reads back what it wrote without touching the host's /sdcard.
 */
package com.dravotix.android.logging;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;

import org.apache.log4j.Logger;
import org.apache.log4j.RollingFileAppender;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** log4j as LogManager sets it up from LogConfig: Android's log and a rolling file. */
@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {

    @After
    public void removeHostLogDir() {
        HostLogDir.remove();
    }

    @Test
    public void aLineGoesToTheAndroidLogAndTheRollingFile() throws Exception {
        LogManager.getInstance();
        RollingFileAppender file = null;
        // If several rolling file appenders were attached, the last one found is kept.
        for (Enumeration<?> e = Logger.getLogger("sk_default").getAllAppenders(); e.hasMoreElements();) {
            Object appender = e.nextElement();
            if (appender instanceof RollingFileAppender) {
                file = (RollingFileAppender) appender;
            }
        }
        assertNotNull("no rolling file", file);
        // the same appender, writing under the test's own folder instead of the host's /sdcard
        File log = new File(RuntimeEnvironment.getApplication().getCacheDir(), "xlog.txt");
        file.setFile(log.getPath());
        // setFile only stores the path; activateOptions reopens the appender on it, otherwise the
        // line would go to the old file.
        file.activateOptions();

        LogManager.debugTagged("sk_default", "LogTest", "hello");

        assertTrue(ShadowLog.getLogsForTag("sk_default").stream().anyMatch(item -> item.msg.equals("[LogTest] - hello\n")));
        String written = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(written, written.contains("[DEBUG::sk_default::") && written.contains("] - [LogTest] - hello"));
    }
}
