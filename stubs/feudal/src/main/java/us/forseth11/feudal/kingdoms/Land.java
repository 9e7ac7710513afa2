// Stand-in for Feudal: a piece of land (one chunk).
package us.forseth11.feudal.kingdoms;

import org.bukkit.Location;

public record Land(String world, int x, int z) {
    public Land(Location l) { this(l.getWorld().getName(), l.getBlockX() >> 4, l.getBlockZ() >> 4); }
}
