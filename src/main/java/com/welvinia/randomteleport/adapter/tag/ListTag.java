package com.welvinia.randomteleport.adapter.tag;

/** A list of tags of one type; the value is the array as given (callers cast it to the element class's array). */
public final class ListTag extends Tag<Tag[]> {

    private final TagType elementType;

    public ListTag(final TagType elementType, final Tag[] values) {
        super(values);
        this.elementType = elementType;
    }

    @Override
    public TagType getType() {
        return TagType.LIST;
    }

    public TagType getElementType() { return elementType; }

    public TagType getListType() { return elementType; }

    public Tag[] getElements() { return getValue(); }

    public int size() { return getValue().length; }
}
