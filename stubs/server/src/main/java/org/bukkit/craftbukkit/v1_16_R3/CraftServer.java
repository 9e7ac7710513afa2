// Stand-in for the CraftBukkit 1.16.5 server: worlds, players, plug-ins, scheduler and services, all in memory.
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import org.apache.logging.log4j.LogManager;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.UnsafeValues;
import org.bukkit.World;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftMetaItem;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.SimplePluginManager;

public final class CraftServer implements Server, ServicesManager {
    public final SimpleCommandMap commandMap = new SimpleCommandMap();
    public final SimplePluginManager pluginManager;
    public final CraftScheduler scheduler = new CraftScheduler();
    public final Console console = new Console();
    /** Every player that ever joined, by lower-case name. */
    public final Map<String, CraftPlayer> players = new ConcurrentHashMap<>();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final List<RegisteredServiceProvider<?>> services = new CopyOnWriteArrayList<>();
    private final Thread mainThread;

    /** A server whose plug-in data goes to dir/plugins; the given thread counts as the main thread. */
    public CraftServer(File dir, Thread mainThread) {
        this.mainThread = mainThread;
        pluginManager = new SimplePluginManager(this, commandMap, new File(dir, "plugins"));
        for (World.Environment env : World.Environment.values()) {
            String name = switch (env) { case NORMAL -> "world"; case NETHER -> "world_nether"; case THE_END -> "world_the_end"; };
            worlds.put(name, new CraftWorld(name, env));
        }
        forwardJavaLogging();
        Bukkit.setServer(this);
    }

    /** Sends java.util.logging records (plug-in loggers included) to the Log4j server log. */
    private static void forwardJavaLogging() {
        Logger root = Logger.getLogger("");
        for (Handler h : root.getHandlers()) root.removeHandler(h);
        root.addHandler(new Handler() {
            final SimpleFormatter formatter = new SimpleFormatter();
            @Override public void publish(LogRecord r) {
                int v = r.getLevel().intValue();
                org.apache.logging.log4j.Level level = v >= 1000 ? org.apache.logging.log4j.Level.ERROR : v >= 900 ? org.apache.logging.log4j.Level.WARN
                        : v >= 800 ? org.apache.logging.log4j.Level.INFO : org.apache.logging.log4j.Level.DEBUG;
                LogManager.getLogger(String.valueOf(r.getLoggerName())).log(level, formatter.formatMessage(r), r.getThrown());
            }
            @Override public void flush() {}
            @Override public void close() {}
        });
    }

    /** Bukkit's rule: a grant wins; else the declared default (true, false, op, not op); an undeclared node only for ops. */
    public static boolean hasPermission(Map<String, Boolean> grants, boolean op, String node) {
        Boolean granted = grants.get(node.toLowerCase());
        if (granted != null) return granted;
        String def = ((CraftServer) Bukkit.getServer()).pluginManager.getPermissionDefault(node);
        if (def == null) return op;
        return switch (def) { case "true" -> true; case "false" -> false; default -> def.contains("not") || def.startsWith("!") ? !op : op; };
    }

    @Override public String getBukkitVersion() { return "1.16.5-R0.1-SNAPSHOT"; }
    @Override public String getVersion() { return "stand-in (MC: 1.16.5)"; }
    @Override public Logger getLogger() { return Logger.getLogger("Minecraft"); }
    @Override public World getWorld(String name) { return worlds.get(name); }
    @Override public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }
    @Override public SimplePluginManager getPluginManager() { return pluginManager; }
    @Override public CraftScheduler getScheduler() { return scheduler; }
    @Override public ServicesManager getServicesManager() { return this; }
    @Override public boolean isPrimaryThread() { return Thread.currentThread() == mainThread; }
    @Override public ConsoleCommandSender getConsoleSender() { return console; }
    @Override public ItemFactory getItemFactory() { return (a, b) -> (a != null ? a : CraftMetaItem.empty()).equals(b != null ? b : CraftMetaItem.empty()); }
    @Override public UnsafeValues getUnsafe() { return (data, itemPriority) -> data.getItemType(); }

    @Override public Player getPlayer(String name) {
        // Only an exact name matches, ignoring case; Bukkit's getPlayer(String) falls back to the
        // online player whose name starts with the given text and differs least from it.
        CraftPlayer p = players.get(name.toLowerCase());
        return p != null && p.isOnline() ? p : null;
    }

    @Override public Collection<? extends Player> getOnlinePlayers() { return players.values().stream().filter(CraftPlayer::isOnline).toList(); }

    /** A player who has joined, or a new never-seen one (not online, not played before) with the name's offline UUID. */
    @Override public OfflinePlayer getOfflinePlayer(String name) {
        CraftPlayer p = players.get(name.toLowerCase());
        return p != null ? p : new CraftPlayer(name, null);
    }

    @Override public OfflinePlayer[] getOfflinePlayers() { return players.values().toArray(new OfflinePlayer[0]); }

    public static UUID offlineUuid(String name) { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8)); }

    @Override public <T> void register(Class<T> service, T provider, Plugin plugin) { services.add(new RegisteredServiceProvider<>(service, provider, plugin)); }

    @SuppressWarnings("unchecked")
    @Override public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        // Bukkit ranks providers by a ServicePriority given at registration; there is no priority
        // here, and the provider registered last wins.
        for (int i = services.size() - 1; i >= 0; i--) if (services.get(i).getService() == service) return (RegisteredServiceProvider<T>) services.get(i);
        return null;
    }

    @Override public void unregisterAll(Plugin plugin) { services.removeIf(s -> s.getPlugin() == plugin); }

    /** The console: what it is sent is printed as "[console] text" (colours stripped) and kept in messages. */
    public static final class Console implements ConsoleCommandSender {
        public final List<String> messages = new CopyOnWriteArrayList<>();

        @Override public void sendMessage(String message) {
            messages.add(message);
            System.out.println("[console] " + ChatColor.stripColor(message));
        }
        @Override public void sendMessage(String[] lines) { for (String l : lines) sendMessage(l); }
        @Override public String getName() { return "CONSOLE"; }
        @Override public Server getServer() { return Bukkit.getServer(); }
        @Override public boolean hasPermission(String node) { return CraftServer.hasPermission(Map.of(), true, node); }
        @Override public boolean isOp() { return true; }
        /**
         * The call is ignored here; CraftBukkit throws UnsupportedOperationException when asked to
         * change the console's operator status.
         */
        @Override public void setOp(boolean op) {}
    }
}
