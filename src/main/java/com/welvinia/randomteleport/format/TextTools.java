package com.welvinia.randomteleport.format;

import java.util.ArrayList;
import java.util.List;

/**
 * Text helpers.
 */
public final class TextTools {

    /** The non-empty lines of text, each with the prefix in front. */
    public static List<String> prefixedLines(String prefix, String text) {
        List<String> lines = new ArrayList<>();
        for (String line : text.split("\n")) {
            if (!line.isEmpty()) lines.add(prefix + line);
        }
        return lines;
    }
}
