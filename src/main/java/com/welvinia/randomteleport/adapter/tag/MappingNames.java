package com.welvinia.randomteleport.adapter.tag;

/**
 * Maps class and member names to the names the running server uses. The names
 * the plug-in passes are already the server's own, so they stay as they are.
 */
public final class MappingNames {

    public static String mapClassName(String name) {
        return name;
    }

    public static String mapMethodName(String name, Class<?> owner, Class<?>[] parameters) {
        return name;
    }

    public static String resolveMethodName(String name, Class<?> owner, Class<?>[] parameters) {
        return mapMethodName(name, owner, parameters);
    }

    public static String methodName(String name, Class<?> owner, Class<?>[] parameters) {
        return mapMethodName(name, owner, parameters);
    }

    public static String fieldName(Class<?> owner, String name) {
        return name;
    }
}
