// Stand-in for the Bukkit API: a block in a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
    Material getType();
    void setType(Material type);
    boolean isLiquid();
    Block getRelative(BlockFace face);
    Location getLocation();
    BlockState getState();
    boolean breakNaturally();
    int getX();
    int getY();
    int getZ();
    World getWorld();
}
