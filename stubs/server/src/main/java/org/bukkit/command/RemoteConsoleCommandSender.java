// Stand-in for the Bukkit API: a remote console (never connected on the stand-in server).
package org.bukkit.command;

public interface RemoteConsoleCommandSender extends CommandSender {}
