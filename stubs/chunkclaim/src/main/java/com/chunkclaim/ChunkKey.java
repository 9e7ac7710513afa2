// Stand-in for ChunkClaim: a chunk position.
package com.chunkclaim;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;

public record ChunkKey(String world, int x, int z) {
    public ChunkKey(Chunk c) { this(c.getWorld().getName(), c.getX(), c.getZ()); }

    public Chunk getChunk() { return Bukkit.getWorld(world).getChunkAt(x, z); }
}
