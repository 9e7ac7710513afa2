/*
 * Sends one text to a sender on any mix of chat, title, subtitle and action bar, and gives senders
 * that are not players a plain message instead.
 */
package com.welvinia.randomteleport.core.common.display;

import com.welvinia.randomteleport.title.TitleSender;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Shows a text on the display channels asked for.
 */
public final class Display {

    public enum DisplayType {
        TITLE("title"), SUB_TITLE("subtitle"), ACTION_BAR("actionbar"), CHAT("chat");

        private final String key;

        DisplayType(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    public static void send(CommandSender sender, String text, int ticks, DisplayType... types) {
        List<DisplayType> list = Arrays.asList(types);
        // A non-player gets one plain message for any non-empty request, and nothing when no types
        // are passed.
        if (!(sender instanceof Player p)) {
            if (!list.isEmpty()) sender.sendMessage(text);
            return;
        }
        if (list.contains(DisplayType.CHAT)) p.sendMessage(text);
        boolean title = list.contains(DisplayType.TITLE), sub = list.contains(DisplayType.SUB_TITLE);
        // Title and subtitle go in one call, with an empty string for the part not asked for;
        // SUB_TITLE alone gives (p, "", text, 10, ticks, 20).
        if (title || sub) TitleSender.showTitle(p, title ? text : "", sub ? text : "", 10, ticks, 20);
        if (list.contains(DisplayType.ACTION_BAR)) TitleSender.showActionBar(p, text);
    }
}
