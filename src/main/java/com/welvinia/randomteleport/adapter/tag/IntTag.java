package com.welvinia.randomteleport.adapter.tag;

/** An int tag; the adapters read it under several names. */
public final class IntTag extends Tag<Integer> {

    public IntTag(final int value) {
        super(value);
    }

    @Override
    public TagType getType() {
        return TagType.INT;
    }

    public int asInt() { return getValue(); }

    public int getInt() { return getValue(); }

    public int intValue() { return getValue(); }
}
