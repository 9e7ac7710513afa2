package com.welvinia.randomteleport.core.common.display;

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
        for (DisplayType type : types) {
            if (type == DisplayType.CHAT || !(sender instanceof Player)) {
                sender.sendMessage(text);
                if (!(sender instanceof Player)) return;
            }
        }
    }
}
