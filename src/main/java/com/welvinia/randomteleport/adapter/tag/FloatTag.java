package com.welvinia.randomteleport.adapter.tag;

/** A float tag; the adapters read it under several names. */
public final class FloatTag extends Tag<Float> {

    public FloatTag(final float value) {
        super(value);
    }

    @Override
    public TagType getType() {
        return TagType.FLOAT;
    }

    public float asFloat() { return getValue(); }

    public float getFloat() { return getValue(); }

    public float floatValue() { return getValue(); }
}
