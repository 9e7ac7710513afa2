// Stand-in for the Bukkit API: a world.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();
    Environment getEnvironment();
    WorldBorder getWorldBorder();
    Location getSpawnLocation();
    int getHighestBlockYAt(int x, int z);
    Block getBlockAt(int x, int y, int z);
    boolean isChunkLoaded(int x, int z);
    Chunk getChunkAt(int x, int z);
    Chunk getChunkAt(Location location);
    void loadChunk(int x, int z);
    boolean loadChunk(int x, int z, boolean generate);
    Item dropItem(Location location, ItemStack item);
    Item dropItemNaturally(Location location, ItemStack item);

    enum Environment { NORMAL, NETHER, THE_END }
}
