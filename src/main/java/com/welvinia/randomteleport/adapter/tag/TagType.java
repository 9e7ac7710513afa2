package com.welvinia.randomteleport.adapter.tag;

/**
 * The NBT tag types; the ordinal is the type id. The static flags are the
 * flow flags the core and the listener test.
 */
public enum TagType {
    END(Tag.class), BYTE(ByteTag.class), SHORT(ShortTag.class), INT(IntTag.class), LONG(LongTag.class), FLOAT(FloatTag.class),
    DOUBLE(DoubleTag.class), BYTE_ARRAY(ByteArrayTag.class), STRING(StringTag.class), LIST(ListTag.class),
    COMPOUND(CompoundTag.class), INT_ARRAY(IntArrayTag.class);

    private final Class<? extends Tag> tagClass;

    TagType(Class<? extends Tag> tagClass) {
        this.tagClass = tagClass;
    }

    /** The tag class of this type (the adapters ask for it under four names). */
    public Class<? extends Tag> getTagClass() { return tagClass; }

    public Class<? extends Tag> getArrayClass() { return tagClass; }

    public Class<? extends Tag> getComponentType() { return tagClass; }

    public Class<? extends Tag> getElementClass() { return tagClass; }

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
