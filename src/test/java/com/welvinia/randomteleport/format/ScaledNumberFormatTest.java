/*
 * Pins ScaledNumberFormat's output. Values are scaled by powers of 1000 to a unit letter (m, k or
 * M) and cut to a length limit, and text is parsed back with or without a unit. The test that
 * changes the limit resets it to 4 in finally, so later assertions see the usual length.
 */
package com.welvinia.randomteleport.format;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.ParseException;

import org.junit.jupiter.api.Test;

class ScaledNumberFormatTest {

    private final ScaledNumberFormat format = ScaledNumberFormat.getInstance();

    @Test
    void formatsWithUnitsAndParsesBack() throws ParseException {
        // With a limit of 4 characters the unit counts toward the length: 1234 gives 1.2k, and
        // 12345 gives 12k because 12.3k would need five.
        assertEquals("1.2k", format.format(1234));
        assertEquals("12k", format.format(12345));
        assertEquals("1.2M", format.format(1234567));
        assertEquals(1200L, format.parseObject("1.2k"));
    }

    @Test
    void formatsNegativeAndSmallNumbers() {
        assertEquals("-1.2k", format.format(-1234));
        // Below one the milli unit m is used: 0.5 gives 500m and 0.0012 gives 1.2m.
        assertEquals("500m", format.format(0.5));
        assertEquals("-500m", format.format(-0.5));
        assertEquals("1.2m", format.format(0.0012));
        assertEquals("999", format.format(999));
    }

    @Test
    void keepsToTheLengthLimit() {
        try {
            format.setLimit(6);
            assertEquals("1.234k", format.format(1234));
            format.setLimit(5);
            assertEquals("1.23k", format.format(1234));
        } finally {
            format.setLimit(4);
        }
        assertEquals("1.2k", format.format(1234));
    }

    @Test
    void parsesWithAndWithoutUnit() throws ParseException {
        assertEquals(-1200L, format.parseObject("-1.2k"));
        assertEquals(2000000L, format.parseObject("2M"));
        // Without a unit the result is compared as a double, since its Number type is not pinned.
        assertEquals(1234.0, ((Number) format.parseObject("1234")).doubleValue());
        assertEquals(-3.5, ((Number) format.parseObject("-3.5")).doubleValue());
        // Trailing text that is not a unit makes parsing fail.
        assertThrows(ParseException.class, () -> format.parseObject("12 apples"));
    }
}
