/*
 * Stores a single value that is fixed when the tag is built, and getValue reads it through
 * getBytes, so a subclass that overrides getBytes changes what getValue returns too. The static
 * flags array is shared by all tags, and only setFlags replaces it. All the static String[]
 * getters return that same array, while the other static setters do nothing.
 */
package com.welvinia.randomteleport.adapter.tag;

/**
 * Base of the NBT tags. Its static members also hold the flow flags that the
 * rest of the plug-in tests: they stay non-null.
 */
public abstract class Tag<T> {

    /**
     * Starts empty, not null, so the getters never return null.
     */
    private static String[] flags = new String[0];

    private final T value;

    /**
     * Leaves the value null.
     */
    protected Tag() {
        this(null);
    }

    protected Tag(T value) {
        this.value = value;
    }

    public abstract TagType getType();

    /** The tag's value (ByteArrayTag keeps its own). */
    public T getBytes() {
        return value;
    }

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
        // A null argument is ignored, so the flags array stays non-null.
        if (value != null) flags = value;
    }

    public static void init(String[] value) { }

    public static void initialize(String[] value) { }

    public static void update(String[] value) { }

    public static void reset(String[] value) { }

    public static void mark(String[] value) { }

    public static void apply(String[] value) { }

    public static String[] getGuard() { return flags; }

    public static String[] getMarkers() { return flags; }

    public static String[] getMarker() { return flags; }

    public static String[] getNames() { return flags; }

    public static String[] getState() { return flags; }

    public static String[] getLookupNames() { return flags; }

    public static void setGuard(String[] value) { }

    public static void setMarkers(String[] value) { }

    public static void setNames(String[] value) { }

    public static void setup(String[] value) { }

    public static void setLookupNames(String[] value) { }
}
