package com.welvinia.randomteleport.adapter.tag;

/**
 * Base of the NBT tags. Its static members also hold the flow flags that the
 * rest of the plug-in tests: they stay non-null.
 */
public abstract class Tag<T> {

    private static String[] flags = new String[0];

    public abstract TagType getType();

    public abstract T getBytes();

    public T getValue() {
        return getBytes();
    }

    public static String[] current() {
        return flags;
    }

    public static String[] getFlags() {
        return flags;
    }

    public static void setFlags(String[] value) {
        if (value != null) flags = value;
    }

    public static void init(String[] value) { }

    public static void update(String[] value) { }

    public static void reset(String[] value) { }

    public static void mark(String[] value) { }

    public static void apply(String[] value) { }
}
