/*
 * Wraps a byte array as a BYTE_ARRAY tag. It prints the bytes as unsigned numbers between angle
 * brackets, joined by a separator built once in the static initializer. Equality and hashing go by
 * the array's contents.
 */
package com.welvinia.randomteleport.adapter.tag;

import java.util.Arrays;

/**
 * Byte array tag containing a array of bytes.
 */
public final class ByteArrayTag extends Tag<byte[]> {

    private static final String separator;

    // Decodes the XOR-encoded separator
    static {
        final char[] chars = "`a".toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 75;
                    break;
                case 4:
                    key = 11;
                    break;
                case 5:
                    key = 83;
                    break;
                default:
                    key = 70;
                    break;
            }
            // Each char is XORed with 7 ^ key, where key cycles through seven values by index mod
            // 7; the do-while assumes the literal has at least one char.
            chars[index] = (char) (chars[index] ^ (7 ^ key));
            index++;
        } while (index < chars.length);
        separator = new String( chars ).intern();
    }

    /**
     * Stored as passed, with no copy, and getBytes returns this same array, so changes a caller
     * makes to it show in the tag.
     */
    private final byte[] bytes;

    /**
     * Creates the tag.
     *
     * @param bytes the bytes
     */
    public ByteArrayTag(final byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public TagType getType() {
        return TagType.BYTE_ARRAY;
    }

    @Override
    public String toString() {
        final StringBuilder bldr = new StringBuilder();
        bldr.append( '<' );
        final byte[] bytes = this.getBytes();
        // An empty array prints as "<>"; the separator goes only between elements.
        for (int i = 0; i < bytes.length; i++) {
            if (i != 0) {
                bldr.append( separator );
            }
            // Masking with 0xFF prints bytes as 0 to 255, so byte -1 prints as 255.
            bldr.append( ( bytes[i] & 0xFF ) );
        }
        bldr.append( '>' );
        return bldr.toString();
    }

    @Override
    public int hashCode() {
        int hash = 3;
        // Uses Arrays.hashCode so that equal contents give equal hashes, matching equals.
        hash = 43 * hash + Arrays.hashCode( this.bytes );
        return hash;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        final ByteArrayTag other = (ByteArrayTag) obj;
        // Compares by content, not identity; two null arrays count as equal.
        return Arrays.equals( this.bytes, other.bytes );
    }
}
