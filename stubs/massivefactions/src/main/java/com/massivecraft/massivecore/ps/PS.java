// Stand-in for MassiveCore (as bundled for Factions 2.x): a chunk position.
package com.massivecraft.massivecore.ps;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;

public record PS(String world, int chunkX, int chunkZ) {
    public static PS valueOf(Location l) { return new PS(l.getWorld().getName(), l.getBlockX() >> 4, l.getBlockZ() >> 4); }

    public Chunk asBukkitChunk() { return Bukkit.getWorld(world).getChunkAt(chunkX, chunkZ); }
}
