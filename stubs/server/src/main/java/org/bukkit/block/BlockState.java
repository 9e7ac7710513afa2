// Stand-in for the Bukkit API: a copy of a block's state (sign text, spawner type...).
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface BlockState {
    Block getBlock();
    Material getType();
    Location getLocation();
    /** Writes this state back to its block. */
    boolean update();
}
