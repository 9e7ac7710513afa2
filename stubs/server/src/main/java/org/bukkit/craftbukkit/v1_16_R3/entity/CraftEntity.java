// Stand-in for the CraftBukkit 1.16.5 entity: name, id, location and its server-internal handle (and the dropped item entity).
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * Always moves and returns true; CraftBukkit returns false for a dead entity or one carrying
 * passengers.
 */
public abstract class CraftEntity implements Entity {
    private final String name;
    private final UUID id;
    protected volatile Location location;
    private net.minecraft.server.v1_16_R3.Entity handle;

    protected CraftEntity(String name, UUID id, Location location) { this.name = name; this.id = id; this.location = location; }

    @Override public String getName() { return name; }
    @Override public UUID getUniqueId() { return id; }
    @Override public Location getLocation() { return location == null ? null : location.clone(); }
    @Override public World getWorld() { return location == null ? null : location.getWorld(); }
    @Override public boolean teleport(Location to) { location = to.clone(); return true; }
    @Override public Server getServer() { return Bukkit.getServer(); }
    /**
     * Makes the internal entity on first call; CraftBukkit wraps an existing one.
     */
    public synchronized net.minecraft.server.v1_16_R3.Entity getHandle() {
        if (handle == null) handle = new net.minecraft.server.v1_16_R3.Entity(this);
        return handle;
    }

    public static final class CraftItem extends CraftEntity implements Item {
        private ItemStack stack;

        public CraftItem(Location location, ItemStack stack) {
            super("item", UUID.randomUUID(), location.clone());
            this.stack = stack;
        }

        @Override public EntityType getType() { return EntityType.DROPPED_ITEM; }
        @Override public ItemStack getItemStack() { return stack; }
        @Override public void setItemStack(ItemStack stack) { this.stack = stack; }
    }
}
