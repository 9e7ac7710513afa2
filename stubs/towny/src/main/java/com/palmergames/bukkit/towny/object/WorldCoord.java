// Stand-in for Towny: a chunk of a world.
package com.palmergames.bukkit.towny.object;

import org.bukkit.Location;

public record WorldCoord(String worldName, int x, int z) {
    public static WorldCoord parseWorldCoord(Location l) { return new WorldCoord(l.getWorld().getName(), l.getBlockX() >> 4, l.getBlockZ() >> 4); }
}
