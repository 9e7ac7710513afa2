// Stand-in for FactionsUUID: a chunk position.
package com.massivecraft.factions;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public record FLocation(String worldName, long x, long z) {
    public FLocation(Location l) { this(l.getWorld().getName(), l.getBlockX() >> 4, l.getBlockZ() >> 4); }

    public World getWorld() { return Bukkit.getWorld(worldName); }
    public long getX() { return x; }
    public long getZ() { return z; }
}
