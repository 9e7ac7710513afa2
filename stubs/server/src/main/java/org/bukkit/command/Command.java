// Stand-in for the Bukkit API: a command.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

public abstract class Command {
    private final String name;
    private String label, description = "", usage, permission, permissionMessage;
    private List<String> aliases = new ArrayList<>();
    private CommandMap commandMap;

    protected Command(String name) { this.name = name; this.label = name; this.usage = "/" + name; }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    /** Default completion: names of online players matching the last argument. */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> names = new ArrayList<>();
        for (Player p : Bukkit.getOnlinePlayers()) names.add(p.getName());
        // Bukkit also drops players the sender cannot see and sorts the names ignoring case;
        // neither is done here.
        return StringUtil.copyPartialMatches(args.length == 0 ? "" : args[args.length - 1], names, new ArrayList<>());
    }

    /** False (after telling the sender) when a permission is set and the sender lacks it. */
    public boolean testPermission(CommandSender sender) {
        if (permission == null || permission.isEmpty()) return true;
        for (String node : permission.split(";")) if (sender.hasPermission(node)) return true;
        // A custom message is sent as one line, with no <permission> replacement, even when it is
        // empty; Bukkit splits it on newlines and sends nothing for an empty one.
        sender.sendMessage(permissionMessage != null ? permissionMessage : "\u00A7cYou do not have permission to use this command.");
        return false;
    }

    public String getName() { return name; }
    public String getLabel() { return label; }
    /**
     * This always sets the label; Bukkit's setLabel leaves a registered command's label unchanged
     * and returns false.
     */
    public boolean setLabel(String label) { this.label = label; return true; }
    public List<String> getAliases() { return aliases; }
    public void setAliases(List<String> aliases) { this.aliases = new ArrayList<>(aliases); }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description == null ? "" : description; }
    public String getUsage() { return usage; }
    public void setUsage(String usage) { this.usage = usage == null ? "" : usage; }
    public String getPermission() { return permission; }
    public void setPermission(String permission) { this.permission = permission; }
    public String getPermissionMessage() { return permissionMessage; }
    public void setPermissionMessage(String message) { this.permissionMessage = message; }
    public boolean register(CommandMap map) { commandMap = map; return true; }
    public boolean unregister(CommandMap map) { commandMap = null; return true; }
    public boolean isRegistered() { return commandMap != null; }
    @Override public String toString() { return getClass().getName() + "(" + name + ")"; }
}
