/*
 * Sends text through the shared ColorFormatter instance and passes a null text through as null.
 */
package com.welvinia.randomteleport.chat;

import org.bukkit.ChatColor;

/**
 * Static access to the colour formatter: '&' codes, hex colours and gradients.
 */
public final class ColorUtil {

    private static int[] flags;

    public static String translate(String text) {
        return text == null ? null : ColorFormatter.getInstance().colorize(text);
    }

    public static String stripColor(String text) {
        // Translates first, so the codes that colorize turned into colours are also removed.
        return ChatColor.stripColor(translate(text));
    }

    public static int[] getFlags() {
        return flags;
    }

    public static void setFlags(int[] value) {
        flags = value;
    }
}
