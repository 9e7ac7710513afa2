package com.welvinia.randomteleport.adapter.tag;

/**
 * The NBT tag types; the ordinal is the type id. The static flags are the
 * flow flags the core and the listener test.
 */
public enum TagType {
    END, BYTE, SHORT, INT, LONG, FLOAT, DOUBLE, BYTE_ARRAY, STRING, LIST, COMPOUND, INT_ARRAY;

    private static boolean active = true;

    public static boolean isMarked() {
        return false;
    }

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean value) {
        active = value;
    }

    public static boolean isTagEnabled() {
        return true;
    }

    public static boolean isTagActive() {
        return false;
    }
}
