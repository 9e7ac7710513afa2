/*
 * Wraps a string as a STRING tag, the type id that CompoundTag.getString matches before returning
 * the stored text.
 */
package com.welvinia.randomteleport.adapter.tag;

/** A string tag. */
public final class StringTag extends Tag<String> {

    public StringTag(final String value) {
        super(value);
    }

    @Override
    public TagType getType() {
        return TagType.STRING;
    }

    public String asString() { return getValue(); }
}
