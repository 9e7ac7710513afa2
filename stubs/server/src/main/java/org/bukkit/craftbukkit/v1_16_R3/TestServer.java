// Stand-in server harness: starts the stand-in server in-process (for tests and the console), acts as players, steps ticks.
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.WorldBorder;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.Plugin;

public class TestServer {
    private static volatile TestServer current;

    public final CraftServer server;
    /** The run's folder; plug-in data folders are dir/plugins/<name>. */
    public final File dir;
    /** Console (and set-up) lines by first word; stand-in plug-ins add theirs with addLine when enabled. */
    public final Map<String, Line> lines = new TreeMap<>();
    private final Map<String, String> usages = new TreeMap<>();
    /** What the "balance" line shows besides the level (e.g. "money"); stand-in plug-ins add theirs. */
    public final Map<String, Function<OfflinePlayer, Object>> balances = new LinkedHashMap<>();
    private volatile boolean stopped;

    /** A line handler: words are the line split at blanks (words[0] is the line's word); returns what to print, or null. */
    @FunctionalInterface
    public interface Line {
        String run(String[] words, String line) throws Exception;
    }

    /** A server in a new temporary folder; the calling thread is its main thread. Stops the previous one if still running. */
    public TestServer() throws IOException { this(Files.createTempDirectory("stubs-server").toFile()); }

    public TestServer(File dir) {
        if (current != null) current.stop();
        this.dir = dir;
        server = new CraftServer(dir, Thread.currentThread());
        current = this;
        addLines();
    }

    /** The running harness (null when none), for stand-in plug-ins that add lines. */
    public static TestServer current() { return current; }

    /** Starts a server, installs the named stand-ins, loads the plug-in (jar or classes folder) with this config.yml (null: the plug-in's own) and enables all. */
    public static TestServer start(File plugin, String configYaml, String... standIns) throws Exception {
        TestServer s = new TestServer();
        for (String name : standIns) s.install(name);
        Plugin p = s.load(plugin, configYaml);
        s.enable();
        if (!p.isEnabled()) {
            s.stop();
            throw new IllegalStateException(p.getName() + " did not enable; see the log");
        }
        return s;
    }

    /** Where stand-in plug-in jars are: -Dstubs.plugins, else ./stubs/target/plugins, else the one beside the server's build. */
    public static File standInFolder() {
        String property = System.getProperty("stubs.plugins");
        if (property != null) return new File(property);
        File local = new File("stubs/target/plugins");
        if (local.isDirectory()) return local;
        try {
            File self = new File(TestServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return new File(self.getParentFile(), "../../target/plugins");
        } catch (URISyntaxException e) {
            return local;
        }
    }

    /** Loads a stand-in plug-in by name (standInFolder()/<name>.jar) or from a jar path. */
    public Plugin install(String nameOrJar) throws Exception {
        File f = new File(nameOrJar);
        return load(f.exists() ? f : new File(standInFolder(), nameOrJar + ".jar"), null);
    }

    /** Loads a plug-in (not yet enabled); a non-null configYaml is written as its config.yml first. */
    public Plugin load(File jarOrFolder, String configYaml) throws Exception {
        Plugin p = server.pluginManager.loadPlugin(jarOrFolder);
        if (configYaml != null) {
            p.getDataFolder().mkdirs();
            Files.writeString(new File(p.getDataFolder(), "config.yml").toPath(), configYaml);
        }
        return p;
    }

    /** Enables every loaded plug-in, in load order. */
    public void enable() { for (Plugin p : server.pluginManager.getPlugins()) server.pluginManager.enablePlugin(p); }

    public Plugin plugin(String name) { return server.pluginManager.getPlugin(name); }
    public CraftWorld world(String name) { return (CraftWorld) server.getWorld(name); }
    public CraftServer.Console console() { return server.console; }

    /** Joins a player (new ones at the spawn of "world") and fires PlayerJoinEvent. */
    public CraftPlayer join(String name) {
        CraftPlayer p = server.players.computeIfAbsent(name.toLowerCase(), k -> new CraftPlayer(name, world("world").getSpawnLocation()));
        if (!p.isOnline()) {
            p.setOnline(true);
            server.pluginManager.callEvent(new PlayerJoinEvent(p));
        }
        return p;
    }

    public void quit(String name) { player(name).setOnline(false); }

    /** A player who has joined. */
    public CraftPlayer player(String name) {
        CraftPlayer p = server.players.get(name.toLowerCase());
        if (p == null) throw new IllegalArgumentException("No player " + name + " has joined");
        return p;
    }

    /** Runs a command line (leading slash optional) on this thread; false when unknown or the executor returned false. */
    public boolean command(CommandSender sender, String line) {
        return server.commandMap.dispatch(sender, line.startsWith("/") ? line.substring(1) : line);
    }

    public List<String> tab(CommandSender sender, String partialLine) {
        return server.commandMap.tabComplete(sender, partialLine.startsWith("/") ? partialLine.substring(1) : partialLine);
    }

    /** The live list of what a player or the console was sent (clear it at will); texts keep their colour codes. */
    public List<String> messages(CommandSender sender) { return sender instanceof CraftPlayer p ? p.messages : server.console.messages; }

    /** A copy of messages(sender) with colour codes stripped. */
    public List<String> plain(CommandSender sender) { return messages(sender).stream().map(ChatColor::stripColor).toList(); }

    /** Fires PlayerMoveEvent and moves the player unless a handler cancelled it; returns whether it moved. */
    public boolean move(Player player, Location to) {
        PlayerMoveEvent e = new PlayerMoveEvent(player, player.getLocation(), to);
        server.pluginManager.callEvent(e);
        if (!e.isCancelled()) player.teleport(e.getTo());
        return !e.isCancelled();
    }

    /** Places a sign with these lines, fires SignChangeEvent; the sign's final lines, or null when it is no longer there. */
    public String[] sign(Player player, Block block, String... text) {
        block.setType(Material.OAK_SIGN);
        String[] lines = Arrays.copyOf(text, 4);
        for (int i = 0; i < 4; i++) if (lines[i] == null) lines[i] = "";
        SignChangeEvent e = new SignChangeEvent(block, player, lines);
        server.pluginManager.callEvent(e);
        if (block.getType() != Material.OAK_SIGN) return null;
        CraftWorld w = (CraftWorld) block.getWorld();
        if (!e.isCancelled()) w.setSignLines(block.getX(), block.getY(), block.getZ(), e.getLines());
        return w.getSignLines(block.getX(), block.getY(), block.getZ());
    }

    /** A right click on the block (one event, main hand). */
    public void click(Player player, Block block) {
        server.pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, null, block, BlockFace.UP));
    }

    /** Fires PlayerRespawnEvent (at the spawn of "world"), then puts the player at the event's respawn location. */
    public void respawn(Player player) {
        PlayerRespawnEvent e = new PlayerRespawnEvent(player, world("world").getSpawnLocation());
        server.pluginManager.callEvent(e);
        player.teleport(e.getRespawnLocation());
    }

    /** One tick: runs the sync tasks due (call from the thread that created the server). */
    public void tick() { server.scheduler.heartbeat(); }
    public void tick(int ticks) { for (int i = 0; i < ticks; i++) tick(); }

    /** Steps ticks, sleeping 5 ms between them so async tasks progress, until the condition holds; whether it did. */
    public boolean tickUntil(BooleanSupplier condition, int maxTicks) {
        for (int i = 0; i < maxTicks && !condition.getAsBoolean(); i++) {
            tick();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return condition.getAsBoolean();
    }

    /** Disables the plug-ins (last loaded first), stops the scheduler and clears the static server. */
    public void stop() {
        if (stopped) return;
        stopped = true;
        Plugin[] plugins = server.pluginManager.getPlugins();
        for (int i = plugins.length - 1; i >= 0; i--) server.pluginManager.disablePlugin(plugins[i]);
        server.scheduler.shutdown();
        if (Bukkit.getServer() == server) Bukkit.setServer(null);
        if (current == this) current = null;
    }

    public boolean isStopped() { return stopped; }

    /** Adds a line; the usage's first word is the line's word. */
    public void addLine(String usage, Line handler) {
        String word = usage.split(" ")[0];
        lines.put(word, handler);
        usages.put(word, usage);
    }

    /** Runs one console line (see the usages); returns what it prints, or null. Blank lines and # comments do nothing. */
    public String line(String line) throws Exception {
        String[] w = line.trim().split("\\s+");
        if (w[0].isEmpty() || w[0].startsWith("#")) return null;
        Line handler = lines.get(w[0].toLowerCase());
        if (handler == null) return "Lines:\n  " + String.join("\n  ", usages.values());
        try {
            return handler.run(w, line);
        } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
            return (e.getMessage() != null && e.getClass() == IllegalArgumentException.class ? e.getMessage() + "; " : "") + "usage: " + usages.get(w[0].toLowerCase());
        }
    }

    /** The line after its first n words (kept as typed, trailing blanks included). */
    public static String after(String line, int n) {
        String s = line.stripLeading();
        for (int i = 0; i < n; i++) {
            int space = s.indexOf(' ');
            s = space < 0 ? "" : s.substring(space + 1).stripLeading();
        }
        return s;
    }

    private CraftWorld existing(String world) {
        if (world(world) == null) throw new IllegalArgumentException("No world " + world);
        return world(world);
    }

    private Block block(String[] w, int i) {
        return existing(w[i]).getBlockAt(Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]), Integer.parseInt(w[i + 3]));
    }

    private String run(CommandSender sender, String commandLine) {
        String c = commandLine.startsWith("/") ? commandLine.substring(1) : commandLine;
        if (server.commandMap.getCommand(c.split(" ")[0]) == null) return "Unknown command: " + c;
        return command(sender, c) ? null : "(the command returned false)";
    }

    private static String where(Player p) {
        Location l = p.getLocation();
        Block b = l.getBlock();
        return p.getName() + " is at " + l.getWorld().getName() + " " + l.getX() + " " + l.getY() + " " + l.getZ() + " on "
                + b.getRelative(BlockFace.DOWN).getType() + ", feet in " + b.getType() + ", head in " + b.getRelative(BlockFace.UP).getType();
    }

    private void addLines() {
        addLine("join <player>", (w, l) -> {
            CraftPlayer p = join(w[1]);
            return where(p) + (p.hasPlayedBefore() ? " (played before)" : " (first join)");
        });
        addLine("quit <player>", (w, l) -> { quit(w[1]); return w[1] + " left"; });
        addLine("op <player>", (w, l) -> { player(w[1]).setOp(true); return w[1] + " is op"; });
        addLine("perm <player> <node> [true|false]", (w, l) -> {
            boolean value = w.length < 4 || Boolean.parseBoolean(w[3]);
            player(w[1]).grants.put(w[2].toLowerCase(), value);
            return w[1] + " " + w[2] + " = " + value;
        });
        addLine("cmd <player> <command line>", (w, l) -> run(player(w[1]), after(l, 2)));
        addLine("console <command line>", (w, l) -> run(console(), after(l, 1)));
        addLine("sign <player> <world> <x> <y> <z> <line1>|<line2>|<line3>|<line4>", (w, l) -> {
            String[] r = sign(player(w[1]), block(w, 2), after(l, 6).split("\\|", -1));
            return r == null ? "the sign broke" : "sign: " + ChatColor.stripColor(String.join("|", r));
        });
        addLine("click <player> <world> <x> <y> <z>", (w, l) -> { click(player(w[1]), block(w, 2)); return null; });
        addLine("move <player> <x> <y> <z>", (w, l) -> {
            CraftPlayer p = player(w[1]);
            return move(p, new Location(p.getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]))) ? null : "the move was cancelled";
        });
        addLine("respawn <player>", (w, l) -> { respawn(player(w[1])); return null; });
        addLine("tab <player> <partial command>", (w, l) -> String.valueOf(tab(player(w[1]), after(l, 2))));
        addLine("wait <seconds>", (w, l) -> { tickUntil(() -> false, (int) Math.round(Double.parseDouble(w[1]) * 20)); return null; });
        addLine("where <player>", (w, l) -> where(player(w[1])));
        addLine("block <world> <x> <y> <z>", (w, l) -> block(w, 1).getType().name());
        addLine("level <player> <n>", (w, l) -> { player(w[1]).setLevel(Integer.parseInt(w[2])); return null; });
        addLine("border <world> <size> [cx] [cz]", (w, l) -> {
            WorldBorder b = existing(w[1]).getWorldBorder();
            b.setSize(Double.parseDouble(w[2]));
            if (w.length > 4) b.setCenter(Double.parseDouble(w[3]), Double.parseDouble(w[4]));
            return "border of " + w[1] + ": size " + b.getSize() + " around " + b.getCenter().getX() + " " + b.getCenter().getZ();
        });
        addLine("balance <player>", (w, l) -> {
            OfflinePlayer p = Bukkit.getOfflinePlayer(w[1]);
            StringBuilder b = new StringBuilder(w[1] + ": level " + (p instanceof CraftPlayer c ? c.getLevel() : 0));
            balances.forEach((name, amount) -> b.append(", ").append(name).append(' ').append(amount.apply(p)));
            return b.toString();
        });
        addLine("stop", (w, l) -> { stop(); return "Server stopped"; });
    }
}
