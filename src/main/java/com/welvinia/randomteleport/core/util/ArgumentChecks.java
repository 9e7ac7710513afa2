/*
 * Rejects null arguments with an IllegalArgumentException carrying the caller's message.
 */
package com.welvinia.randomteleport.core.util;

/**
 * Argument checks.
 */
public final class ArgumentChecks {

    public static void notNull(Object value, String message) {
        if (value == null) throw new IllegalArgumentException(message);
    }
}
