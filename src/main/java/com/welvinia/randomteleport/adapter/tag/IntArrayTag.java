/*
 * Wraps an int array as an INT_ARRAY tag; getInts returns the very array passed to the
 * constructor.
 */
package com.welvinia.randomteleport.adapter.tag;

/** An int array tag. */
public final class IntArrayTag extends Tag<int[]> {

    public IntArrayTag(final int[] value) {
        super(value);
    }

    @Override
    public TagType getType() {
        return TagType.INT_ARRAY;
    }

    public int[] getInts() { return getValue(); }
}
