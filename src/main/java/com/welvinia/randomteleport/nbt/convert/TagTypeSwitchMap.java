/*
 * Builds a table from tag type ordinal to a case number from 1 to 11, which the converter's
 * switches use to choose a conversion; unlisted types, such as END, keep 0, so toNative throws on
 * them and toNamedTag skips them.
 */
package com.welvinia.randomteleport.nbt.convert;

import com.welvinia.randomteleport.adapter.tag.TagType;

/**
 * Maps each tag type to the case number used by the converter's switches.
 */
class TagTypeSwitchMap {
    /**
     * Indexed by TagType.ordinal(), so case numbers stay fixed even if enum constants are
     * reordered.
     */
    static final int[] ordinalMap;

    static {
        ordinalMap = new int[TagType.values().length];

        // Each assignment is guarded separately, so a constant missing at run time leaves only its
        // own slot 0 instead of failing class initialization.
        try {
            ordinalMap[TagType.BYTE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            ordinalMap[TagType.BYTE_ARRAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            ordinalMap[TagType.COMPOUND.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        try {
            ordinalMap[TagType.DOUBLE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }

        try {
            ordinalMap[TagType.FLOAT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }

        try {
            ordinalMap[TagType.INT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }

        try {
            ordinalMap[TagType.INT_ARRAY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }

        try {
            ordinalMap[TagType.LIST.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }

        try {
            ordinalMap[TagType.LONG.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }

        try {
            ordinalMap[TagType.SHORT.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }

        try {
            ordinalMap[TagType.STRING.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }

    }
}
