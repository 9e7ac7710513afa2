// Stand-in for the Bukkit API: whoever runs a command (player or console).
package org.bukkit.command;

import org.bukkit.Server;
import org.bukkit.permissions.Permissible;

public interface CommandSender extends Permissible {
    void sendMessage(String message);
    void sendMessage(String[] messages);
    String getName();
    Server getServer();
}
