/*
 * Keeps a lazily created singleton that maps logger names to log4j loggers. The constructor puts
 * one logger, "sk_default", into that map. The static debug helpers go through getInstance, look
 * up a logger by name and prefix the message with a bracketed tag. Empty names and names missing
 * from the map fall back to the default logger. LoggerBuilder turns a LogConfig into a logger by
 * attaching file and console appenders and then setting its level.
 */
package com.dravotix.android.logging;

import static com.dravotix.android.logging.StringUtils.isEmpty;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

import com.dravotix.android.logging.LogConfig.LogLevel;

import logging.appender.ConsoleLogAppender;

public class LogManager {

    private static LogManager instance = null;
    /**
     * Read only when the singleton is first constructed, so changing it after the first
     * getInstance call does not affect the default logger.
     */
    public static LogLevel defaultLevel = LogLevel.DEBUG;

    private ConcurrentHashMap<String, Logger> loggers = new ConcurrentHashMap<String, Logger>();

    private LogManager() {
        LogConfig config = new LogConfig("sk_default");
        config.level = LogManager.defaultLevel;
        // At DEBUG the default logger also writes to the rolling file; at any other level only the
        // console appender is attached.
        if (LogManager.defaultLevel == LogLevel.DEBUG) {
            config.fileEnabled = true;
        }
        Logger defaultLogger = LoggerBuilder.build(config);
        loggers.put("sk_default", defaultLogger);
    }

    /**
     * The null check runs while holding the class lock, so concurrent first calls share a single
     * instance.
     */
    public static LogManager getInstance() {

        synchronized (LogManager.class) {
            if (instance == null) {
                instance = new LogManager();
            }
        }

        return instance;
    }

    public synchronized static void debug(String tag, String message) {
        // A null or empty tag is printed as NOTAG, e.g. tag null and message "x" logs "[NOTAG] -
        // x".
        getInstance().getDefaultLogger().debug("[" + (isEmpty(tag) ? "NOTAG" : tag) + "] - " + message);
    }

    public synchronized static void debugTagged(String name, String tag, String message) {
        getInstance().getLogger(name).debug("[" + (isEmpty(tag) ? "NOTAG" : tag) + "] - " + message);
    }

    /**
     * Null or empty names, and names not present in the map, all resolve to the "sk_default"
     * logger.
     */
    public Logger getLogger(String name) {

        if (isEmpty(name)) {
            return loggers.get("sk_default");
        } else {
            return loggers.containsKey(name) ? loggers.get(name) : loggers.get("sk_default");
        }

    }

    public Logger getDefaultLogger() {
        return loggers.get("sk_default");
    }

    static class LoggerBuilder {

        static Logger build(LogConfig config) {
            // Logger.getLogger returns the shared log4j logger for this name, and the appenders
            // below are added to it rather than replacing ones already attached.
            Logger logger = Logger.getLogger(config.tag);
            if (config.fileEnabled) {
                addFileAppender(logger, config);
            }
            if (config.consoleEnabled) {
                addConsoleAppender(logger, config);
            }
            logger.setLevel(config.level.getLevel());

            return logger;
        }

        private static void addFileAppender(Logger logger, LogConfig config) {
            PatternLayout filePatternLayout = new PatternLayout(config.filePattern);

            RollingFileAppender rollingFileAppender;
            // If constructing the appender throws, the method returns without a file appender, and
            // build still attaches the console appender and sets the level.
            try {
                rollingFileAppender = new RollingFileAppender(filePatternLayout, config.getLogFilePath());
            } catch (Exception e) {
                return;
            }
            rollingFileAppender.setMaxBackupIndex(config.maxBackupIndex);
            rollingFileAppender.setMaximumFileSize(config.maxFileSize);
            rollingFileAppender.setImmediateFlush(config.immediateFlush);

            logger.addAppender(rollingFileAppender);
        }

        private static void addConsoleAppender(Logger logger, LogConfig config) {
            PatternLayout consolePatternLayout = new PatternLayout(config.consolePattern);
            ConsoleLogAppender consoleAppender = new ConsoleLogAppender(consolePatternLayout);
            logger.addAppender(consoleAppender);
        }

    }

}
