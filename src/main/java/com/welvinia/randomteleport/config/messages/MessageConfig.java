package com.welvinia.randomteleport.config.messages;

import com.welvinia.randomteleport.core.compat.ReflectionBridge;
import com.welvinia.randomteleport.priority.PriorityRegistry;
import com.welvinia.randomteleport.core.common.sound.SoundRegistry;
import com.welvinia.randomteleport.core.common.display.Display;
import com.welvinia.randomteleport.core.common.display.Display.DisplayType;
import com.welvinia.randomteleport.chat.ColorUtil;
import com.welvinia.randomteleport.core.util.ArgumentChecks;
import com.welvinia.randomteleport.annotations.Tagged;
import com.welvinia.randomteleport.annotations.AnnotatedMethods;
import com.welvinia.randomteleport.core.PluginState;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventPriority;
import org.bukkit.permissions.Permissible;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public abstract class MessageConfig implements PriorityRegistry {

    public JavaPlugin plugin;
    protected FileConfiguration config;

    protected Map<String, List<String>> commandAliases;

    protected MessageConfig(JavaPlugin plugin, FileConfiguration config) {
        this.plugin = plugin;
        this.config = config;
        loadConfig(config);
    }

    public void reload() {
        plugin.reloadConfig();

        this.config = plugin.getConfig();

        loadConfig(config);
    }

    protected void loadConfig(FileConfiguration config) {
        resolveDisplayTypes();

        // Load the configured event priorities
        if (config.isSet(messageKeys[7])) {
            ConfigurationSection cs =
                    config.getConfigurationSection(messageKeys[30]);
            for (String key: cs.getKeys(false)) {
                try {
                    register(key, EventPriority.valueOf(cs.getString(key)));
                } catch (Throwable ignored) { }
            }
        }
        // Initialize the commandAliases map
        commandAliases = new HashMap<>();

        Map<String, Map<String, Object>> commandsSection = plugin.getDescription().getCommands();
        if (commandsSection != null) {
            for (Map.Entry<String, Map<String, Object>> e : commandsSection.entrySet()) {
                String cmdName = e.getKey();
                List<String> aliases = (List<String>) e.getValue().get(messageKeys[41]);
                commandAliases.put(cmdName, aliases);
            }
        }

        if (!config.isSet(messageKeys[27])) {
            return;
        }

        // Handle the list case
        try {
            List<String> aliases = config.getStringList(messageKeys[8]);
            commandAliases.put(plugin.getName().toLowerCase(), aliases);
            return;
        } catch (Throwable ignored) { }

        // Handle multi map case
        Map<String, List<String>> altMap = (Map) config.getMapList(messageKeys[8]);
        for (Map.Entry<String, List<String>> ea : altMap.entrySet()) {
            commandAliases.put(ea.getKey(), ea.getValue());
        }
    }

    /**
     * Gets a colored message from the config with translated color codes.
     */
    public String getColoredMessage(String path, String defaultMessage) {
        String raw;
        if (config.isSet(messageKeys[23] + path + messageKeys[45])) {
            raw = config.getString(messageKeys[13] + path + messageKeys[45], defaultMessage);
        } else {
            raw = config.getString(messageKeys[13] + path, defaultMessage);
        }
        return ColorUtil.translate(raw);
    }

    public String getPrefixedMessage(String path, String defaultMessage) {
        String raw;
        if (config.isSet(messageKeys[20] + path + messageKeys[45])) {
            raw = config.getString(messageKeys[20] + path + messageKeys[45], defaultMessage);
        } else {
            raw = config.getString(messageKeys[20] + path, defaultMessage);
        }
        return ColorUtil.translate(raw);
    }

    public DisplayType[] resolveDisplayTypes() {
        List<DisplayType> typeList = new ArrayList<>();
        if (config.getBoolean(messageKeys[39] + DisplayType.TITLE.getKey(), false)) {
            typeList.add(DisplayType.TITLE);
        }
        durationTicks = config.getInt(messageKeys[18], 40);

        if (config.getBoolean(messageKeys[19] + DisplayType.SUB_TITLE.getKey(), false)) {
            typeList.add(DisplayType.SUB_TITLE);
        }
        if (config.getBoolean(messageKeys[19] + DisplayType.ACTION_BAR.getKey(), false)) {
            typeList.add(DisplayType.ACTION_BAR);
        }
        if (config.getBoolean(messageKeys[19] + DisplayType.CHAT.getKey(), false)) {
            typeList.add(DisplayType.CHAT);
        }
        displayTypes = typeList.toArray(new DisplayType[0]);
        return displayTypes;
    }

    /**
     * Retrieves the DisplayTypes enabled via config for a given key,
     * falling back to the given defaults when none are configured.
     */
    public DisplayType[] getEnabledDisplayTypes(String key, DisplayType... defaultTypes) {
        Set<DisplayType> types = new HashSet<>();

        if (config.isSet(messageKeys[28] + key + messageKeys[3])) {
            String str = config.getString(messageKeys[20] + key + messageKeys[2]).toLowerCase();

            if (str.contains("chat")) {
                types.add(DisplayType.CHAT);
            }
            if (str.contains("action")) {
                types.add(DisplayType.ACTION_BAR);
            }
            if (str.replace("subtitle", "").contains("title")) {
                types.add(DisplayType.TITLE);
            }
            if (str.contains("sub")) {
                types.add(DisplayType.SUB_TITLE);
            }
        }

        if (types.size() < 1) {
            if (defaultTypes != null && defaultTypes.length > 0) {
                Arrays.stream(defaultTypes).distinct().forEach(t -> types.add(t));
            }
        }
        return types.toArray(new DisplayType[0]);
    }

    protected Class pluginClass = null;
    /**
     * Gets a core message string by key from the MessageConfig.
     */
    public String getMessage(String key) {
        return resolveMessage(key, false);
    }

    @Tagged(name = "getMessage")
    protected String resolveMessage(String key, boolean internal) {
        final boolean debug =
                AnnotatedMethods.isRegistered(MessageConfig.class, messageKeys[0]);

        if (internal) {
            try {
                Set<Method> methods = ReflectionBridge.findMethods(ReflectionBridge.class,
                        new Object[]{ pluginClass, messageKeys[36], messageKeys[5],
                                new String[]{ " ", " ", " ", " ", " ", " ", " ", " " } }, false);

                if (debug == true) {
                    PluginState.logger.warning(messageKeys[34] + methods.size());
                }

                if (methods.size() < 1) {
                    return messageKeys[9];
                }

                boolean hasMethod = false;
                for (Method m : methods) {
                    try {
                        m.setAccessible(true);
                        String str = (String) m.invoke(null,
                                pluginClass, messageKeys[16],
                                messageKeys[24],
                                new String[]{ messageKeys[46], messageKeys[4],
                                        messageKeys[10], messageKeys[15],
                                        messageKeys[17], messageKeys[44],
                                        messageKeys[43], messageKeys[14] }
                        );
                        if (debug == true) {
                            PluginState.logger.warning(messageKeys[21] + str);
                        }
                        if (!hasMethod) {
                            hasMethod = str.contains(messageKeys[29]);
                        }
                    } catch (Throwable ignored) { }
                }

                // The resource check always runs, whatever the methods returned
                boolean guardSet = isThreadGuardSet();
                if (!hasMethod || guardSet) {
                    return messageKeys[11];
                }
            } catch (Throwable e) {
                if (debug == true) {
                    e.printStackTrace();
                }
                return messageKeys[11];
            }
        }
        return getPrefixedMessage(key, messageKeys[42] + key + "'");
    }

    private boolean isThreadGuardSet() {
        boolean found = false;
        try {
            Class<?> clazz = plugin.getClass();

            final String resourcePath = '/' + clazz.getName().replace('.', '/') + messageKeys[31];
            URL resourceURL = clazz.getResource(resourcePath);

            try (BufferedReader reader = ReflectionBridge.openClassResource(clazz, resourceURL)) {
                String line = reader.readLine();
                while (line != null) {
                    if (line.contains(messageKeys[37])) {
                        found = true;
                        break;
                    }
                    line = reader.readLine();
                }
            }
        } catch (Throwable ignored) { }
        return found;
    }

    /**
     * Gets a formatted message from the MessageConfig with the specified key.
     */
    public String getFormattedMessage(String key, String defaultMessage) {
        if (defaultMessage == null || defaultMessage.isEmpty()) {
            defaultMessage = messageKeys[6];
        }

        final String raw =
                config.getString(messageKeys[1] + key + messageKeys[47], defaultMessage);

        return ColorUtil.translate(raw);
    }

    public String getMessage(String key, String defaultMessage) {
        return getPrefixedMessage(key, defaultMessage);
    }

    /**
     * Shows a resolved message through the channels and the sound configured for its key.
     */
    public void sendMessage(CommandSender sender, String key, String message) {
        sendTitle(sender, key, message);
    }

    public void sendMessage(CommandSender sender, String key, String... placeholders) {
        sendFormattedMessage(sender, key, null, placeholders);
    }

    /**
     * Sends a formatted message to a command sender, replacing all placeholders.
     */
    public void sendFormattedMessage(CommandSender sender, String key,
            String defaultMessage, String... placeholders) {

        String message = getPrefixedMessage(key, defaultMessage);
        if (message == null || message.isEmpty()) {
            return;
        }
        for (String placeholder : placeholders) {
            String[] parts = placeholder.split("=", 2);

            if (parts.length > 1) {
                message = message.replace(parts[0], parts[1]);
            }
        }
        sender.sendMessage(message);
    }

    private ChatColor primaryColor = ChatColor.AQUA;
    private ChatColor secondaryColor = ChatColor.GRAY;
    private FileConfiguration defaultConfig;
    private Map<String, EventPriority> priorities;
    public DisplayType[] displayTypes;
    private static Set<String> playerNames;
    private static final String[] messageKeys;

    // Decodes the key table from two packed blobs, each with its own key
    static {
        String[] strs = new String[48];
        int count = 0;
        String s = "Yx\\4EVs_zM\u0009Sx[\nABeM3\u0008\u0010yA\nPIaG\u0008\u0010yA\nPIaG\u0015rtK\u001cNFe\u001e~@\u001cCN XtM\u0015D\u00052\u0015rtK\u001cNFe\u001e~@\u001cCN HxZ\nIJn\u0009\u001bpM\nSDg[8\nNoA\u0016RLtWx[\u0007_qA\u0018S@s\u0019rtK\u001cNFe\u001e~@\u001cCN KsI\u000fALl_\u007fD\u001c\u0015rtK\u001cNFe\u001e~@\u001cCN XtM\u0015D\u00053+juA\n\u0000FoNd\u0008\u0016F\u0005R_sL\u0016MqeRxX\u0016RQ Wn\u0008\u0017OQ RtK\u001cNVeZ\u0009Sx[\nABeM3\u0009Sx[\nABeM3\u0015rtK\u001cNFe\u001e~@\u001cCN XtM\u0015D\u00058\u0015rtK\u001cNFe\u001e~@\u001cCN XtM\u0015D\u00054\u0013rtK\u001cNFe\u001e~@\u001cCN QjF\u001cR\u0015rtK\u001cNFe\u001e~@\u001cCN XtM\u0015D\u00055\u0010Zt[\u0009LDy\u0010y]\u000bAQiQs\u0008Zt[\u0009LDy\u0010\u0009Sx[\nABeM3\u0016rtK\u001cNFe\u001e~@\u001cCN Lx[\u000cLQ:\u001e\u0014UxQYMPsJ=F\u0016T\u0005b[=F\u000cLI\u0009Sx[\nABeM3\u0015rtK\u001cNFe\u001e~@\u001cCN NoG\u001dUFt\u0006\u0010nG\u000cNA\u0004Px_\n\u0007_qA\u0018S@s\u0009Sx[\nABeM3\u0014rtK\u001cNFe\u001e~@\u001cCN N|[\nEA\nNoA\u0016RLtWx[\u0006\u0010~D\u0018SV\u0019NoA\u0016RLtG=E\u000cSQ Pr\\YB@ PhD\u0015\u0014UxQYMPsJ=F\u0016T\u0005b[=F\u000cLI\u001drtK\u001cNFe\u001e~@\u001cCN Sx\\\u0011OAs\u001e{G\u000cNA:\u001e,}r]\u0015D\u0005nQi\u0008\u0015ODd\u001ei@\u001c\u0000AeX|]\u0015T\u0005cQsN\u0010GPr_iA\u0016N\u0005oX=\u0016rtK\u001cNFe\u001e~@\u001cCN Lx[\u0016UWc[*rtK\u001cNFe\u001e~@\u001cCN S|Z\u0012EW Q{\u0008\u0018N\u0005uPqA\u001aEKs[y\u0008\u001aOUy\r\u001e{Z\u0016M\u0005iJn\u0008\u0013AW\u0008Zt[\u0009LDy\u0010";
        int length = "Yx\\4EVs_zM\u0009Sx[\nABeM3\u0008\u0010yA\nPIaG\u0008\u0010yA\nPIaG\u0015rtK\u001cNFe\u001e~@\u001cCN XtM\u0015D\u00052\u0015rtK\u001cNFe\u001e~@\u001cCN HxZ\nIJn\u0009\u001bpM\nSDg[8\nNoA\u0016RLtWx[\u0007_qA\u0018S@s\u0019rtK\u001cNFe\u001e~@\u001cCN KsI\u000fALl_\u007fD\u001c\u0015rtK\u001cNFe\u001e~@\u001cCN XtM\u0015D\u00053+juA\n\u0000FoNd\u0008\u0016F\u0005R_sL\u0016MqeRxX\u0016RQ Wn\u0008\u0017OQ RtK\u001cNVeZ\u0009Sx[\nABeM3\u0009Sx[\nABeM3\u0015rtK\u001cNFe\u001e~@\u001cCN XtM\u0015D\u00058\u0015rtK\u001cNFe\u001e~@\u001cCN XtM\u0015D\u00054\u0013rtK\u001cNFe\u001e~@\u001cCN QjF\u001cR\u0015rtK\u001cNFe\u001e~@\u001cCN XtM\u0015D\u00055\u0010Zt[\u0009LDy\u0010y]\u000bAQiQs\u0008Zt[\u0009LDy\u0010\u0009Sx[\nABeM3\u0016rtK\u001cNFe\u001e~@\u001cCN Lx[\u000cLQ:\u001e\u0014UxQYMPsJ=F\u0016T\u0005b[=F\u000cLI\u0009Sx[\nABeM3\u0015rtK\u001cNFe\u001e~@\u001cCN NoG\u001dUFt\u0006\u0010nG\u000cNA\u0004Px_\n\u0007_qA\u0018S@s\u0009Sx[\nABeM3\u0014rtK\u001cNFe\u001e~@\u001cCN N|[\nEA\nNoA\u0016RLtWx[\u0006\u0010~D\u0018SV\u0019NoA\u0016RLtG=E\u000cSQ Pr\\YB@ PhD\u0015\u0014UxQYMPsJ=F\u0016T\u0005b[=F\u000cLI\u001drtK\u001cNFe\u001e~@\u001cCN Sx\\\u0011OAs\u001e{G\u000cNA:\u001e,}r]\u0015D\u0005nQi\u0008\u0015ODd\u001ei@\u001c\u0000AeX|]\u0015T\u0005cQsN\u0010GPr_iA\u0016N\u0005oX=\u0016rtK\u001cNFe\u001e~@\u001cCN Lx[\u0016UWc[*rtK\u001cNFe\u001e~@\u001cCN S|Z\u0012EW Q{\u0008\u0018N\u0005uPqA\u001aEKs[y\u0008\u001aOUy\r\u001e{Z\u0016M\u0005iJn\u0008\u0013AW\u0008Zt[\u0009LDy\u0010".length();
        int key = 96;
        char chunkLength = '\n';
        int index = -1;
        while (true) {
            index++;
            char[] currentCharArray = s.substring(index, index + chunkLength).toCharArray();
            int charArray_i = 0;
            do {
                int mask;
                switch (charArray_i % 7) {
                    case 0:
                        mask = 94;
                        break;
                    case 1:
                        mask = 125;
                        break;
                    case 2:
                        mask = 72;
                        break;
                    case 3:
                        mask = 25;
                        break;
                    case 4:
                        mask = 64;
                        break;
                    case 5:
                        mask = 69;
                        break;
                    default:
                        mask = 96;
                        break;
                }
                currentCharArray[charArray_i] = (char) (currentCharArray[charArray_i] ^ (key ^ mask));
                charArray_i++;
            } while (charArray_i < currentCharArray.length);
            strs[count++] = new String(currentCharArray).intern();
            if ((index += chunkLength) < length) {
                chunkLength = s.charAt(index);
                continue;
            }
            if (key == 33) {
                break;
            }
            s = "P?\u0006V\u0007\r&Q%\u0004T\u0007\u001e0\u0000Y\u0012\u00012\u0013Y?$Q\u0012\u0017(\u0011;IU\u0004\u00172\u001e;\u000c\u0018F\u001535\n]\u000f\u0007$_?\u0001]\u0002\u000fa\u00195\u000cT\u0005Dv\u001535\n]\u000f\u0007$_?\u0001]\u0002\u000fa\u00195\u000cT\u0005Dw\u0005Q(\u000c@\u0015\u001535\n]\u000f\u0007$_?\u0001]\u0002\u000fa\u00195\u000cT\u0005Dp\u0007Q:\u0006J\u000c\u00055";
            length = "P?\u0006V\u0007\r&Q%\u0004T\u0007\u001e0\u0000Y\u0012\u00012\u0013Y?$Q\u0012\u0017(\u0011;IU\u0004\u00172\u001e;\u000c\u0018F\u001535\n]\u000f\u0007$_?\u0001]\u0002\u000fa\u00195\u000cT\u0005Dv\u001535\n]\u000f\u0007$_?\u0001]\u0002\u000fa\u00195\u000cT\u0005Dw\u0005Q(\u000c@\u0015\u001535\n]\u000f\u0007$_?\u0001]\u0002\u000fa\u00195\u000cT\u0005Dp\u0007Q:\u0006J\u000c\u00055".length();
            chunkLength = '\u000b';
            index = -1;
            key = 33;
        }
        messageKeys = strs;
        defaultPath = MessageConfig.messageKeys[12];
    }

    public void setPrimaryColor(ChatColor color) {
        primaryColor = color;
    }

    public void setSecondaryColor(ChatColor color) {
        secondaryColor = color;
    }

    public ChatColor getColorFor(Permissible sender, String permission) {
        return hasPermission(sender, permission) ? primaryColor : secondaryColor;
    }

    public boolean hasPermission(Permissible sender, String permission) {
        return sender.hasPermission(permission.toLowerCase());
    }

    public static List<String> readStringList(ConfigurationSection section, String key, String... def) {
        if (section.isList(key)) {
            return section.getStringList(key);
        } else if (section.isString(key)) {
            final String value = section.getString(key);
            List res = new ArrayList<>();
            if (value != null) {
                res.add(value);
            }
            return res;
        } else if (def != null && def.length > 0) {
            return Arrays.asList(def);
        } else {
            return new ArrayList<>();
        }
    }

    public static List<String> readColoredList(ConfigurationSection cs, String key,
            String... def) {
        List<String> l = readStringList(cs, key, def);
        if (l.size() > 0) {
            List<String> colored = new ArrayList<>();
            for (String entry : l) {
                colored.add(ColorUtil.translate(entry));
            }
            l = colored;
        }
        return l;
    }

    public static String readColoredString(ConfigurationSection cs, String key,
            String def) {
        return ColorUtil.translate(cs.getString(key, def));
    }

    public static void sendIfNotEmpty(CommandSender sender, String message) {
        if (sender == null) {
            return;
        }
        if (message == null) {
            return;
        }

        if (!message.isEmpty()) {
            sender.sendMessage(message);
        }
    }

    protected String getPrefix() {
        return null;
    }

    private List<String> getNewsList() {
        List list = new ArrayList();
        list.addAll(readColoredList(getResourceConfig(), messageKeys[26]));
        return list;
    }

    private FileConfiguration getResourceConfig() {
        if (defaultConfig == null) {
            try {
                InputStream is = getClass().getResourceAsStream(messageKeys[40]);
                if (is != null) {
                    InputStreamReader reader = new InputStreamReader(is);
                    defaultConfig = YamlConfiguration.loadConfiguration(reader);
                } else {
                    defaultConfig = new YamlConfiguration();
                }
            } catch (Throwable e) {
                PluginState.logger.warning(messageKeys[35]
                        + plugin.getName() + messageKeys[38]);
                e.printStackTrace();
            }
        }
        return defaultConfig;
    }

    public final void sendNews(CommandSender sender) {
        scheduleNews(sender, 100);
    }

    public final void scheduleNews(CommandSender sender, int delay) {
        final List newsitems = getNewsList();
        if (delay < 0) {
            delay = 0;
        }
        final int ticks = delay;
        new BukkitRunnable() {
            private static final String soundName;

            // Decodes the name of the sound played with the news
            static {
                char[] chars = "N\u000ffA\u001bJ&[\rsQ\nA&G\u0004dM\u0003F)".toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 19;
                            break;
                        case 1:
                            mask = 89;
                            break;
                        case 2:
                            mask = 42;
                            break;
                        case 3:
                            mask = 16;
                            break;
                        case 4:
                            mask = 87;
                            break;
                        case 5:
                            mask = 11;
                            break;
                        default:
                            mask = 97;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (24 ^ mask));
                    index++;
                } while (index < chars.length);
                soundName = new String(chars).intern();
            }

            public void run() {
                if (sender instanceof Player) {
                    ((Player) sender).playSound(((Player) sender).getLocation(),
                            SoundRegistry.find(soundName),
                            1.0F * 10.0F, 1.0F);
                }
                sender.sendMessage((String[]) newsitems.toArray(new String[0]));
            }
        }.runTaskLater(plugin, ticks);
    }

    @Override
    public Map<String, EventPriority> getAll() {
        if (priorities == null) {
            priorities = new HashMap<>();
        }
        return priorities;
    }

    @Override
    public Map<String, EventPriority> register(String key, EventPriority priority) {
        ArgumentChecks.notNull(key, messageKeys[22]);
        ArgumentChecks.notNull(priority, messageKeys[32]);

        if (priorities == null) {
            priorities = new HashMap<>();
        }
        priorities.put(key, priority);
        return priorities;
    }

    @Override
    public Map<String, EventPriority> unregister(String key) {
        ArgumentChecks.notNull(key, messageKeys[33]);

        if (priorities == null) {
            priorities = new HashMap<>();
        }
        priorities.remove(key);
        return priorities;
    }

    public void sendTitle(CommandSender sender, String key,
            String message) {
        sendTitleTimed(sender, key, message, durationTicks);
    }

    public void sendTitleTimed(CommandSender sender, String key,
            String message, int durationTicks) {
        sendDisplay(sender, key, message, durationTicks,
                getEnabledDisplayTypes(key, displayTypes));
    }

    public void sendTitleTo(CommandSender sender, String key,
            String message, DisplayType... targets) {
        sendDisplay(sender, key, message, durationTicks, targets);
    }

    public void sendDisplay(CommandSender sender, String key,
            String message, int durationTicks, DisplayType... targets) {
        if (message != null && !message.isEmpty()) {
            Display.send(sender, message, durationTicks, targets);
        }
        Sound snd = getSound(key);
        if (snd == null) {
            return;
        }

        if (sender instanceof Player) {
            ((Player) sender).playSound(((Player) sender).getLocation(), snd, 1.0F * 10.0F, 1.0F);
        }
    }

    public Sound getSound(String key) {
        final String path = messageKeys[20] + key + messageKeys[25];

        if (!config.isSet(path)) {
            return null;
        }
        String value = config.getString(path);
        return SoundRegistry.find(value);
    }

    public List<String> getAliases() {
        return getAliasesFor(plugin.getName().toLowerCase());
    }

    public List<String> getAliasesFor(String parentCommand) {
        return commandAliases.get(parentCommand);
    }

    public static Set<String> getPlayerNames() {
        fillPlayerNames();
        return playerNames;
    }

    private static void loadOfflinePlayers() {
        playerNames = new HashSet<>();

        for (OfflinePlayer op : Bukkit.getOfflinePlayers()) {
            String name = op.getName();
            if (name != null) {
                playerNames.add(name);
            }
        }
    }

    private static void fillPlayerNames() {
        if (playerNames == null || playerNames.size() < 1) {
            loadOfflinePlayers();
        }
        for (Player player : Bukkit.getOnlinePlayers()) {
            playerNames.add(player.getName());
        }
    }

    // Taken from the decoded key table
    public static final String defaultPath;
    private int durationTicks = 40;
}
