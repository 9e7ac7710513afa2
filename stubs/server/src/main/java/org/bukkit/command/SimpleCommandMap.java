// Stand-in for the Bukkit API: the server's command map (knownCommands is read by reflection).
package org.bukkit.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.bukkit.plugin.Plugin;

public class SimpleCommandMap implements CommandMap {
    protected final Map<String, Command> knownCommands = new HashMap<>();

    @Override public boolean register(String fallbackPrefix, Command command) {
        String prefix = fallbackPrefix.toLowerCase(Locale.ROOT).trim(), label = lower(command.getName());
        knownCommands.put(prefix + ":" + label, command);
        boolean registered = put(label, command, false);
        // An alias that loses a clash stays in the command's alias list and gets no prefix:alias
        // entry; Bukkit removes it from the list but still maps prefix:alias.
        for (String alias : command.getAliases()) if (put(lower(alias), command, true)) knownCommands.put(prefix + ":" + lower(alias), command);
        if (!registered) command.setLabel(prefix + ":" + label);
        command.register(this);
        return registered;
    }

    /** An alias never replaces a known label; a name replaces only an entry that was there as an alias. */
    private boolean put(String label, Command command, boolean alias) {
        Command old = knownCommands.get(label);
        if (old != null && (alias || old.getLabel().equals(label))) return false;
        knownCommands.put(label, command);
        return true;
    }

    /** Server side: registers the commands a plug-in declares in its plugin.yml. */
    public void registerPluginCommands(Plugin plugin) {
        plugin.getDescription().getCommands().forEach((name, m) -> {
            PluginCommand c = new PluginCommand(name, plugin);
            Object aliases = m.get("aliases");
            if (aliases instanceof List<?> l) c.setAliases(l.stream().map(String::valueOf).toList());
            else if (aliases != null) c.setAliases(List.of(String.valueOf(aliases)));
            if (m.get("description") != null) c.setDescription(String.valueOf(m.get("description")));
            if (m.get("usage") != null) c.setUsage(String.valueOf(m.get("usage")));
            if (m.get("permission") != null) c.setPermission(String.valueOf(m.get("permission")));
            if (m.get("permission-message") != null) c.setPermissionMessage(String.valueOf(m.get("permission-message")));
            register(plugin.getDescription().getName(), c);
        });
    }

    @Override public boolean dispatch(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        Command command = getCommand(parts[0]);
        if (command == null) return false;
        try {
            // This returns what execute returns. Bukkit's dispatch returns true whenever the
            // command is found, passes the label lower-cased and wraps failures in a
            // CommandException.
            return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (RuntimeException | Error e) {
            throw new RuntimeException("Unhandled exception executing '" + commandLine + "' in " + command, e);
        }
    }

    @Override public Command getCommand(String name) { return knownCommands.get(lower(name)); }

    @Override public List<String> tabComplete(CommandSender sender, String line) {
        int space = line.indexOf(' ');
        if (space < 0) return knownCommands.keySet().stream().filter(k -> k.startsWith(lower(line))).sorted().toList();
        Command command = getCommand(line.substring(0, space));
        return command == null ? null : command.tabComplete(sender, line.substring(0, space), line.substring(space + 1).split(" ", -1));
    }

    private static String lower(String s) { return s.toLowerCase(Locale.ROOT).trim(); }
}
