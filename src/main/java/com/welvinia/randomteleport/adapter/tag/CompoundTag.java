/*
 * Keeps named tags in a map that every getter and setter reads and writes directly. Typed getters
 * go through get, which returns a value only when the stored tag's type id matches the one asked
 * for. number then turns a miss into 0, so getInt on a key holding a ShortTag gives 0 rather than
 * a widened short. Setters wrap the value in its tag class and put it, replacing whatever tag that
 * key held before.
 */
package com.welvinia.randomteleport.adapter.tag;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Named tags; the value is the live map. Getters answer null (objects) or 0 (numbers) for a missing or other-typed entry. */
public final class CompoundTag extends Tag<Map<String, Tag>> {

    /**
     * A fresh HashMap, so the setters and remove can change it.
     */
    public CompoundTag() {
        this(new HashMap<>());
    }

    /**
     * The given map becomes the value itself, so the setters and remove need it to allow changes,
     * and later outside edits show up here.
     */
    public CompoundTag(final Map<String, Tag> value) {
        super(value);
    }

    @Override
    public TagType getType() {
        return TagType.COMPOUND;
    }

    /**
     * Matches on getType, not the Java class, so a tag whose getType differs from its class is
     * found only under its reported type.
     */
    private Object get(final String key, final TagType type) {
        final Tag tag = getValue().get(key);
        return tag != null && tag.getType() == type ? tag.getValue() : null;
    }

    /**
     * On a miss the Integer 0 is narrowed by the caller: getDouble on a missing key gives 0.0 and
     * getByte gives 0.
     */
    private Number number(final String key, final TagType type) {
        final Object value = get(key, type);
        return value == null ? 0 : (Number) value;
    }

    public Set<String> getKeys() { return getValue().keySet(); }

    public boolean hasKey(final String key) { return getValue().containsKey(key); }

    public void remove(final String key) { getValue().remove(key); }

    /**
     * Checks with instanceof instead of the type id, and answers null for a missing key or any
     * other tag.
     */
    public CompoundTag getCompound(final String key) { return getValue().get(key) instanceof CompoundTag c ? c : null; }

    public ListTag getList(final String key) { return getValue().get(key) instanceof ListTag l ? l : null; }

    public String getString(final String key) { return (String) get(key, TagType.STRING); }

    public byte[] getByteArray(final String key) { return (byte[]) get(key, TagType.BYTE_ARRAY); }

    public int[] getIntArray(final String key) { return (int[]) get(key, TagType.INT_ARRAY); }

    public byte getByte(final String key) { return number(key, TagType.BYTE).byteValue(); }

    public short getShort(final String key) { return number(key, TagType.SHORT).shortValue(); }

    public int getInt(final String key) { return number(key, TagType.INT).intValue(); }

    public long getLong(final String key) { return number(key, TagType.LONG).longValue(); }

    public float getFloat(final String key) { return number(key, TagType.FLOAT).floatValue(); }

    public double getDouble(final String key) { return number(key, TagType.DOUBLE).doubleValue(); }

    public void setCompound(final String key, final CompoundTag value) { getValue().put(key, value); }

    /**
     * Same effect as setCompound.
     */
    public void putCompound(final String key, final CompoundTag value) { setCompound(key, value); }

    public void setList(final String key, final ListTag value) { getValue().put(key, value); }

    public void setString(final String key, final String value) { getValue().put(key, new StringTag(value)); }

    /**
     * Same effect as setString.
     */
    public void putString(final String key, final String value) { setString(key, value); }

    public void setByteArray(final String key, final byte[] value) { getValue().put(key, new ByteArrayTag(value)); }

    public void setIntArray(final String key, final int[] value) { getValue().put(key, new IntArrayTag(value)); }

    public void setByte(final String key, final byte value) { getValue().put(key, new ByteTag(value)); }

    public void setShort(final String key, final short value) { getValue().put(key, new ShortTag(value)); }

    public void setInt(final String key, final int value) { getValue().put(key, new IntTag(value)); }

    public void setLong(final String key, final long value) { getValue().put(key, new LongTag(value)); }

    public void setFloat(final String key, final float value) { getValue().put(key, new FloatTag(value)); }

    public void setDouble(final String key, final double value) { getValue().put(key, new DoubleTag(value)); }
}
