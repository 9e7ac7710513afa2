package com.welvinia.randomteleport.adapter.tag;

/** A long tag; the adapters read it under several names. */
public final class LongTag extends Tag<Long> {

    public LongTag(final long value) {
        super(value);
    }

    @Override
    public TagType getType() {
        return TagType.LONG;
    }

    public long asLong() { return getValue(); }

    public long getLong() { return getValue(); }

    public long longValue() { return getValue(); }
}
