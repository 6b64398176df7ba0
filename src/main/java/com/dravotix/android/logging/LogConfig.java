/*
 * Holds the settings that LogManager.LoggerBuilder reads to build one log4j logger: level, layout
 * patterns, rolling-file limits and which appenders to attach. Each LogLevel constant wraps the
 * log4j Level passed to setLevel.
 */
package com.dravotix.android.logging;

import java.io.File;

import org.apache.log4j.Level;

public class LogConfig {

    public LogLevel level = LogLevel.DEBUG;
    String tag = "sk_default";

    public String filePattern = "%d - [%p::%c::%l] - %m%n";
    public String consolePattern = "%m%n";
    public int maxBackupIndex = 5;
    /**
     * 1024 * 256 = 262144 bytes, handed to the rolling file appender as its maximum file size
     * before it rolls over to a backup.
     */
    public long maxFileSize = 1024 * 256;
    public boolean immediateFlush = true;
    public boolean consoleEnabled = true;
    public boolean fileEnabled = false;

    public String rootDir = File.separator + "sdcard";

    public LogConfig(String tag) {
        this.tag = tag;
    }

    /**
     * Joins rootDir, two fixed directory names, the tag and "xlog.txt" with File.separator, so
     * each tag writes into its own directory under rootDir.
     */
    public String getLogFilePath() {
        return rootDir + File.separator + "northwind" + File.separator + "logs" + File.separator + tag + File.separator
                + "xlog.txt";
    }

    public enum LogLevel {
        DEBUG(Level.DEBUG, 10000), INFO(Level.INFO, 20000), WARN(Level.WARN, 30000), ERROR(Level.ERROR, 40000);

        private Level level;
        private int threshold;

        private LogLevel(Level level, int threshold) {
            this.level = level;
            this.threshold = threshold;
        }

        public Level getLevel() {
            return level;
        }
    }

}
