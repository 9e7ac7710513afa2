package com.welvinia.randomteleport.adapter.tag;

/** A double tag; the adapters read it under several names. */
public final class DoubleTag extends Tag<Double> {

    public DoubleTag(final double value) {
        super(value);
    }

    @Override
    public TagType getType() {
        return TagType.DOUBLE;
    }

    public double asDouble() { return getValue(); }

    public double getDouble() { return getValue(); }

    public double doubleValue() { return getValue(); }
}
