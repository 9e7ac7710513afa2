// Stand-in for the Bukkit API: a loaded chunk (16x16 columns).
package org.bukkit;

public interface Chunk {
    int getX();
    int getZ();
    World getWorld();
    boolean isLoaded();
    ChunkSnapshot getChunkSnapshot();
}
