// Stand-in for the Bukkit API: a frozen copy of a chunk's blocks, readable from any thread.
package org.bukkit;

public interface ChunkSnapshot {
    int getX();
    int getZ();
    String getWorldName();
    /** x and z are chunk-relative (0..15). */
    Material getBlockType(int x, int y, int z);
    int getHighestBlockYAt(int x, int z);
}
