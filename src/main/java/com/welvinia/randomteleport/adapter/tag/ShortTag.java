package com.welvinia.randomteleport.adapter.tag;

/** A short tag; the adapters read it under several names. */
public final class ShortTag extends Tag<Short> {

    public ShortTag(final short value) {
        super(value);
    }

    @Override
    public TagType getType() {
        return TagType.SHORT;
    }

    public short asShort() { return getValue(); }

    public short getShort() { return getValue(); }

    public short shortValue() { return getValue(); }
}
