package com.welvinia.randomteleport.adapter.tag;

/** A byte tag; the adapters read it under several names. */
public final class ByteTag extends Tag<Byte> {

    public ByteTag(final byte value) {
        super(value);
    }

    @Override
    public TagType getType() {
        return TagType.BYTE;
    }

    public byte asByte() { return getValue(); }

    public byte getByte() { return getValue(); }

    public byte byteValue() { return getValue(); }
}
