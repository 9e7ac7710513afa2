/*
 * Holds the guard array that the bridge reads, and builds JUL loggers whose records go only to
 * Log4jBridgeHandler.
 */
package com.welvinia.randomteleport.logging;

import com.welvinia.randomteleport.adapter.tag.Tag;

import java.util.logging.Logger;

public class LogSetup {
    private static Tag[] guard;

    static {
        if (getGuard() == null) {
            setGuard(new Tag[3]);
        }
    }

    public static Logger createLogger(String name) {
        Logger logger = Logger.getLogger(name);
        logger.setUseParentHandlers(false);
        // Each call adds another handler, so repeat calls for one name publish each record once
        // per handler.
        logger.addHandler(new Log4jBridgeHandler());
        return logger;
    }

    public static void setGuard(Tag[] tagArray) {
        guard = tagArray;
    }

    public static Tag[] getGuard() {
        return guard;
    }
}
