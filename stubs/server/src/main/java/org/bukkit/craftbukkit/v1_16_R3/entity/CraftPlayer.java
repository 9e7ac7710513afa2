// Stand-in for the CraftBukkit 1.16.5 player: what it is sent is printed as "[name] text" (colours stripped) and kept in messages.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.server.v1_16_R3.EntityPlayer;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftInventory;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class CraftPlayer extends CraftEntity implements Player {
    /** Everything the player was sent, as sent (titles as "title: ...", "subtitle: ...", sounds as "sound: NAME", action bar lines as "actionbar: ..."). */
    public final List<String> messages = new CopyOnWriteArrayList<>();
    /** Permission nodes granted (true) or taken away (false) for this player, lower case. */
    public final Map<String, Boolean> grants = new ConcurrentHashMap<>();
    private final Inventory inventory = new CraftInventory();
    private volatile boolean op, online, playedBefore;
    private volatile int level;
    private EntityPlayer handle;

    public CraftPlayer(String name, Location location) { super(name, CraftServer.offlineUuid(name), location); }

    /** Called by the server on join and quit; after a quit the player counts as having played before. */
    public void setOnline(boolean online) {
        if (this.online && !online) playedBefore = true;
        this.online = online;
    }

    /** Prints the line with the player's name and keeps it in messages. */
    public void show(String line) {
        messages.add(line);
        System.out.println("[" + getName() + "] " + ChatColor.stripColor(line));
    }

    @Override public void sendMessage(String message) { show(message); }
    @Override public void sendMessage(String[] lines) { for (String l : lines) show(l); }
    @Override public void sendTitle(String title, String subtitle) { sendTitle(title, subtitle, 10, 70, 20); }
    @Override public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        if (title != null && !title.isEmpty()) show("title: " + title);
        if (subtitle != null && !subtitle.isEmpty()) show("subtitle: " + subtitle);
    }
    @Override public void playSound(Location location, Sound sound, float volume, float pitch) { show("sound: " + sound); }

    @Override public boolean teleport(Location to) {
        super.teleport(to);
        System.out.println("* " + getName() + " is now at " + to.getWorld().getName() + " " + to.getX() + " " + to.getY() + " " + to.getZ());
        return true;
    }

    @Override public synchronized EntityPlayer getHandle() {
        if (handle == null) handle = new EntityPlayer(this);
        return handle;
    }

    @Override public EntityType getType() { return EntityType.PLAYER; }
    @Override public boolean hasPermission(String node) { return CraftServer.hasPermission(grants, op, node); }
    @Override public boolean isOp() { return op; }
    @Override public void setOp(boolean op) { this.op = op; }
    @Override public boolean isOnline() { return online; }
    @Override public Player getPlayer() { return online ? this : null; }
    @Override public boolean hasPlayedBefore() { return playedBefore; }
    @Override public int getLevel() { return level; }
    @Override public void setLevel(int level) { this.level = level; }
    @Override public Inventory getInventory() { return inventory; }
    @Override public String toString() { return "CraftPlayer{name=" + getName() + "}"; }
}
