// Stand-in for the Bukkit API: the server's table of commands.
package org.bukkit.command;

import java.util.List;

public interface CommandMap {
    /** Registers the command under its name, its aliases and fallbackPrefix:name; false if the name was taken. */
    boolean register(String fallbackPrefix, Command command);
    /** Runs a command line (no leading slash); false when the command is unknown or its executor returned false. */
    boolean dispatch(CommandSender sender, String commandLine);
    Command getCommand(String name);
    List<String> tabComplete(CommandSender sender, String commandLine);
}
