package com.welvinia.randomteleport.format;

/**
 * Reads the plain numbers that {@link ScaledNumberFormat} parses.
 */
final class NumberUtil {

    private NumberUtil() {
    }

    static boolean isNumeric(final String text) {
        return text.matches("-?\\d+(\\.\\d+)?");
    }

    static Number parse(final String text) {
        return Double.valueOf(text);
    }
}
