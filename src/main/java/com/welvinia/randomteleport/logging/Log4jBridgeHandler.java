/*
 * Forwards java.util.logging records to Log4j loggers, which it caches per logger name in a
 * concurrent map. publish formats each record with MessageFormatter and then picks the Log4j
 * logger and level. Both getLogger and publish branch on whether the guard array shared through
 * LogSetup is null.
 */
package com.welvinia.randomteleport.logging;

import com.welvinia.randomteleport.adapter.tag.Tag;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Log4jBridgeHandler extends ConsoleHandler {
    /**
     * Keyed by the JUL logger name. In publish, String.valueOf turns a null logger name into the
     * key "null".
     */
    private Map<String, Logger> loggers;
    private Formatter formatter;

    public Log4jBridgeHandler() {
        this.loggers = new ConcurrentHashMap<>();
        this.formatter = new MessageFormatter();
    }

    private Logger getLogger(String name) {
        Tag[] tags0 = LogSetup.getGuard();
        Logger logger = this.loggers.get(name);
        Tag[] tags1 = tags0;
        try {
            // Without a guard the cached logger is returned as is, even if absent.
            if (tags1 == null) {
                return logger;
            }
            if (logger != null) {
                return logger;
            }
        } catch (SecurityException ex) {
            throw passThrough(ex);
        }
        // Reached only when a guard is set and nothing is cached yet for this name, so later calls
        // reuse the stored logger.
        logger = LogManager.getLogger(name);
        this.loggers.put(name, logger);
        return logger;
    }

    @Override
    public void publish(LogRecord record) {
        Logger logger = this.getLogger(String.valueOf(record.getLoggerName()));
        Tag[] tags0 = LogSetup.getGuard();
        Throwable thrown = record.getThrown();
        Level level = record.getLevel();
        Tag[] tags1 = tags0;
        String message = this.formatter.format(record);
        try {
            if (tags1 == null) {
                // Without a guard only the fallback levels are used.
                if (level == Level.SEVERE) {
                    logger.debug(message, thrown);
                }
                // There is no else before this call, so with a null guard a SEVERE record is
                // logged at debug and then again at trace.
                logger.trace(message, thrown);
            } else if (level == Level.SEVERE) {
                // With a guard, levels map one to one: SEVERE to error, WARNING to warn, INFO to
                // info and CONFIG to debug, while FINE, FINER, FINEST and custom levels fall to
                // trace.
                logger.error(message, thrown);
            } else if (level == Level.WARNING) {
                logger.warn(message, thrown);
            } else if (level == Level.INFO) {
                logger.info(message, thrown);
            } else if (level == Level.CONFIG) {
                logger.debug(message, thrown);
            } else {
                logger.trace(message, thrown);
            }
            // Runs after every record, whichever branch logged it, and installs a two-element
            // guard only when Tag.current() returns null.
            if (Tag.current() == null) {
                LogSetup.setGuard(new Tag[2]);
            }
        } catch (SecurityException ex) {
            throw passThrough(ex);
        }
    }

    /**
     * Nothing is buffered here, since publish hands each record straight to Log4j.
     */
    @Override
    public void flush() {
    }

    @Override
    public void close() throws SecurityException {
    }

    /**
     * Returns its argument unchanged, so `throw passThrough(ex)` rethrows the original exception.
     */
    private static SecurityException passThrough(SecurityException value) {
        return value;
    }
}
