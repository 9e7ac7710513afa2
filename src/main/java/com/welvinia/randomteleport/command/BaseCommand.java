package com.welvinia.randomteleport.command;

import com.welvinia.randomteleport.RandomTeleport;
import com.welvinia.randomteleport.RandomTeleportCore;
import com.welvinia.randomteleport.core.common.Base;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.command.TabCompleter;
import org.bukkit.command.TabExecutor;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.SimplePluginManager;

/**
 * Class used to simplify command interfaces for commands only called from one location (Basically support for sub
 * commands).
 */
public abstract class BaseCommand implements TabExecutor {
    protected           RandomTeleport                  plugin;
    protected           Map<String, SubCommand>         subCommands;
    protected           SubCommand                      defaultCommand;
    
    
    /**
     * Reflective access to the PluginCommand constructor and to the server's command map, used to register commands
     * at runtime.
     */
    private static final Constructor<PluginCommand> pluginCommandConstructor;
    private static final Field                      commandMapField;
    private static final Field                      knownCommandsField;
    private static final String[]                   strings;

    private static int[] flags;

    /*
     * Initialize fields
     */
    static {
        // Decode the string table
        String[] decoded = new String[14];
        int count = 0;
        String encoded = "\u0001\u001cCpq\u000b\u001c!\u001c@9\u0008'\u001cH|r\u0010\u000b'\u0001}\u001a\u0010\u0016Quf_\u0017<\r\u0004um\u001e\u001ds\nQ{a\u0010\u0014>\u0018J}\"\u000e&\u0017Owm\u0008\u0017\u0010\u0016Itc\u0011\u001d\u000e&\u0017Owm\u0008\u0017\u0010\u0016Itc\u0011\u001d\u0008'\u001cH|r\u0010\u000b'4\u0010\u0016Quf_\u0017<\r\u0004kg\u001e\u001ds\rL|\"\u0014\u0017<\u000eJ9a\u0010\u0014>\u0018J}q_\u00165YPqg_\u001a<\u0014Ixl\u001bY>\u0018T\n0\u0016Itc\u0011\u001d\u001e\u0018T\u0018s\u001aKto\u001e\u00177YGuc\u000c\n{\u001cW0\"\u0019\u0016&\u0017@.u\u001aqwi\u0011\u0016$\u0017\u0004jw\u001d\u001a<\u0014Ixl\u001bWs-V`\"P\u000b2\u0017@vo\u000b\u001c?\u001cTvp\u000bY;\u001cHi\u0018s\u001aKln\u001bY=\u0016P9`\u001aY!\u001cCpq\u000b\u001c!\u001c@";
        int encodedLength = "\u0001\u001cCpq\u000b\u001c!\u001c@9\u0008'\u001cH|r\u0010\u000b'\u0001}\u001a\u0010\u0016Quf_\u0017<\r\u0004um\u001e\u001ds\nQ{a\u0010\u0014>\u0018J}\"\u000e&\u0017Owm\u0008\u0017\u0010\u0016Itc\u0011\u001d\u000e&\u0017Owm\u0008\u0017\u0010\u0016Itc\u0011\u001d\u0008'\u001cH|r\u0010\u000b'4\u0010\u0016Quf_\u0017<\r\u0004kg\u001e\u001ds\rL|\"\u0014\u0017<\u000eJ9a\u0010\u0014>\u0018J}q_\u00165YPqg_\u001a<\u0014Ixl\u001bY>\u0018T\n0\u0016Itc\u0011\u001d\u001e\u0018T\u0018s\u001aKto\u001e\u00177YGuc\u000c\n{\u001cW0\"\u0019\u0016&\u0017@.u\u001aqwi\u0011\u0016$\u0017\u0004jw\u001d\u001a<\u0014Ixl\u001bWs-V`\"P\u000b2\u0017@vo\u000b\u001c?\u001cTvp\u000bY;\u001cHi\u0018s\u001aKln\u001bY=\u0016P9`\u001aY!\u001cCpq\u000b\u001c!\u001c@"
                .length();
        int chunkLength = 11;
        int position = -1;
        int key = 122;
        boolean lastBlock = false;
        setFlags(null);
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 41;
                        break;
                    case 1:
                        mask = 3;
                        break;
                    case 2:
                        mask = 94;
                        break;
                    case 3:
                        mask = 99;
                        break;
                    case 4:
                        mask = 120;
                        break;
                    case 5:
                        mask = 5;
                        break;
                    default:
                        mask = 3;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < encodedLength) {
                // the next chunk's length is stored before it
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (lastBlock) break;
            encoded = "\u0011>bGE\u0015?\u0017=l^O%&9?x\\Ov>\u0015$-WN\"p\u000e8h\u0010X3\"\u000c5\u007f\u0017Xv3\u0015=`QE2p\u00171}";
            encodedLength = "\u0011>bGE\u0015?\u0017=l^O%&9?x\\Ov>\u0015$-WN\"p\u000e8h\u0010X3\"\u000c5\u007f\u0017Xv3\u0015=`QE2p\u00171}"
                    .length();
            chunkLength = 13;
            position = -1;
            key = 83;
            lastBlock = true;
        }
        strings = decoded;

        try {
            pluginCommandConstructor = PluginCommand.class.getDeclaredConstructor(String.class, Plugin.class);
            pluginCommandConstructor.setAccessible(true);
            commandMapField = SimplePluginManager.class.getDeclaredField(strings[8]);
            commandMapField.setAccessible(true);
            knownCommandsField = SimpleCommandMap.class.getDeclaredField(strings[12]);
            knownCommandsField.setAccessible(true);
        } catch (NoSuchMethodException | NoSuchFieldException ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    public static void registerAll(RandomTeleport plugin) {
        int[] flags0 = getFlags();

        List<Class<BaseCommand>> types = Base.findSubclasses(BaseCommand.class, BaseCommand.class);
        RandomTeleport.logger.info(types.size() + strings[9]);
        for (Class<?> clazz: types) {
            try {
                BaseCommand cmd = (BaseCommand) clazz.getConstructor(RandomTeleport.class).newInstance(plugin);
                registerCommand(plugin, cmd, cmd.getCommandName(), cmd.getAliases());
                RandomTeleport.logger.info(strings[0] + clazz.getName());
            } catch (Exception ex) {
                RandomTeleport.logger.info(clazz.getName() + strings[11]);
                ex.printStackTrace();
            }

            if (flags0 != null) break;
        }
    }

    protected BaseCommand(RandomTeleport plugin) {
        this.plugin = plugin;
        this.subCommands = new HashMap<>();
        this.defaultCommand = null;

        loadSubCommands(getCommandName().toLowerCase());
    }

    void setDefaultCommand(SubCommand val) {
        defaultCommand = val;
    }

    private void loadSubCommands(String mainCmd) {
        int[] flags0 = getFlags();

        List<Class<SubCommand>> types = Base.findSubclasses(SubCommand.class, SubCommand.class);
        for (Class<?> clazz: types) {
            try {
                SubCommand cmd = (SubCommand) clazz.getConstructor(RandomTeleport.class, BaseCommand.class).newInstance(plugin, this);
                String commandName = cmd.getCommandName();
                if (flags0 == null && commandName.equalsIgnoreCase(mainCmd)) {
                    subCommands.put(cmd.getSubcommand().toLowerCase(), cmd);
                }
            } catch (Exception ex) {
                RandomTeleport.logger.info(strings[3] + clazz.getName() + strings[2]);
                ex.printStackTrace();
            }

            if (flags0 != null) break;
        }
    }

    abstract protected String getCommandName();

    protected String getPermission() {
        return null;
    }

    protected String getUsage() {
        return null;
    }

    protected List<String> getAliases() {
        return new ArrayList<>();
    }

    protected String getDescription() {
        return null;
    }

    protected String getHelp() {
        return null;
    }

    protected boolean execute(CommandSender sender, Command cmd, String label, String[] args) {
        return false;
    }

    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        int[] flags0 = getFlags();

        List<String> r = new ArrayList<>();
        if (flags0 == null && args.length == 1) {
            List<String> b;
            for (SubCommand sub: subCommands.values()) {
                b = sub.onTabComplete(sender, cmd, label, args);
                if (b != null) {
                    if (b.size() > 0) r.addAll(b);
                }
            }
        } else if (args.length > 1) {
            List<String> b;
            r = null;
            for (SubCommand sub: subCommands.values()) {
                b = sub.onTabComplete(sender, cmd, label, args);
                r = b;
                if (flags0 != null) return r;
                if (b != null) {
                    if (b.size() > 0) {
                        break;
                    }
                }
            }
        }
        if (flags0 == null && r != null && r.size() > 0) Collections.sort(r);

        return r;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        int[] flags0 = getFlags();

        boolean handled = execute(sender, cmd, label, args);
        if (flags0 != null) return handled;
        if (handled) return true;
        if ((args == null || args.length == 0) && defaultCommand != null) return defaultCommand.onCommand(sender, cmd, label, args);

        String subCommand = args[0].toLowerCase();
        for (String s: subCommands.keySet()) {
            if (flags0 == null) if (s.equalsIgnoreCase(subCommand)) {
                SubCommand sub = subCommands.get(s);
                if (flags0 != null) return sub.onCommand(sender, cmd, label, args);
                if (sub.onCommand(sender, cmd, label, args)) return true;
            }

            if (flags0 != null) break;
        }

        String[] args2 = new String[args.length + 1];
        args2[0] = strings[1];
        for (int i = 0; flags0 != null || i < args.length; i++) {
            args2[i + 1] = args[i];

            if (flags0 != null) break;
        }

        SubCommand sub = subCommands.get(strings[6]);
        boolean r = sub.onCommand(sender, cmd, label, args2);
        if (flags0 == null) if (r) return true;

        if (flags0 == null) if (!r) {
            RandomTeleportCore core = RandomTeleportCore.getInstance();
            String s = core.getMessage(strings[4], strings[10]);
            RandomTeleportCore.getInstance().sendMessage(sender, strings[5], s);
            r = true;
        }


        return r;
    }

    private static CommandMap getCommandMap() {
        try {
            return (CommandMap) commandMapField.get(Bukkit.getServer().getPluginManager());
        } catch (Exception ex) {
            throw new RuntimeException(strings[13], ex);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Command> getKnownCommands(CommandMap map) {
        try {
            return (Map<String, Command>) knownCommandsField.get(map);
        } catch (Exception ex) {
            throw new RuntimeException(strings[7], ex);
        }
    }

    public static void registerCommand(Plugin plugin, CommandExecutor executor, String label, List<String> aliases) {
        int[] flags0 = getFlags();

        CommandMap map = getCommandMap();

        Map<String, Command> knownCommands = getKnownCommands(map);

        Command command;

        command = map.getCommand(label);

        if (flags0 == null && command != null) {
            PluginCommand pluginCommand = (PluginCommand) command;
            pluginCommand.setExecutor(executor);
            pluginCommand.setTabCompleter((TabCompleter) executor);
        } else {
            try {
                PluginCommand pluginCommand;
                if (flags0 != null) {
                    pluginCommand = (PluginCommand) command;
                } else {
                    pluginCommand = pluginCommandConstructor.newInstance(label, plugin); // Create the command
                }
                pluginCommand.setLabel(label);
                pluginCommand.setExecutor(executor);
                boolean b = executor instanceof TabCompleter;
                if (flags0 == null) {
                    if (b) pluginCommand.setTabCompleter((TabCompleter) executor);
                    map.register(plugin.getDescription().getName(), pluginCommand); // Register the command to the plugin...
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        for (String alias: aliases) {
            try {
                PluginCommand pluginCommand = pluginCommandConstructor.newInstance(alias, plugin); // Create the command

                map.register(plugin.getDescription().getName(), pluginCommand); // Register the command to the plugin...
                knownCommands.put(plugin.getDescription().getName().toLowerCase() + ":"
                        + alias.toLowerCase(), pluginCommand); // Register the plugin-prefixed form of the alias
                knownCommands.put(alias.toLowerCase(), pluginCommand); // Register the command so it's as if it was registered normally in Bukkit...
                if (flags0 == null) {
                    if (command != null) { // Copy the options of the existing command so they show when /help is executed
                        pluginCommand.setAliases(command.getAliases());
                        pluginCommand.setDescription(command.getDescription());
                        pluginCommand.setUsage(command.getUsage());
                        pluginCommand.setPermissionMessage(command.getPermissionMessage());
                    }
                    pluginCommand.setLabel(alias.toLowerCase());

                    pluginCommand.setExecutor(executor);
                }

                if (executor instanceof TabCompleter) {
                    pluginCommand.setTabCompleter((TabCompleter) executor);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (flags0 != null) break;
        }
    }

    public static void unregisterCommands(CommandExecutor executor) {
        int[] flags0 = getFlags();

        CommandMap map = getCommandMap();

        Iterator<Command> iterator = getKnownCommands(map).values().iterator();
        while (iterator.hasNext()) {

            Command cmd = iterator.next();
            if (flags0 != null || cmd instanceof PluginCommand) {
                CommandExecutor executor2 = ((PluginCommand) cmd).getExecutor();
                if (flags0 != null) {
                    iterator.remove();
                } else if (executor == executor2) {
                    cmd.unregister(map);
                    iterator.remove();
                }
            }

            if (flags0 != null) break;
        }
    }

    public static void setFlags(int[] newFlags) {
        flags = newFlags;
    }

    public static int[] getFlags() {
        return flags;
    }

}
