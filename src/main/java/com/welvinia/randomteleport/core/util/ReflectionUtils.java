package com.welvinia.randomteleport.core.util;

/**
 * Reflection helpers.
 */
public final class ReflectionUtils {

    /** The value of a public static field (an enum constant, for example). */
    public static Object getFieldValue(Class<?> owner, String name) throws ReflectiveOperationException {
        return owner.getField(name).get(null);
    }
}
