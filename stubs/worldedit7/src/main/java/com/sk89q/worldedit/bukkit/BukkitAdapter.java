// Stand-in for WorldEdit 7: conversions from Bukkit types.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.math.Vector3;
import com.sk89q.worldedit.world.World;

public class BukkitAdapter {
    public static World adapt(org.bukkit.World world) { return new BukkitWorld(world); }
    /**
     * WorldEdit also copies yaw and pitch; this stub drops them.
     */
    public static com.sk89q.worldedit.util.Location adapt(org.bukkit.Location l) {
        return new com.sk89q.worldedit.util.Location(adapt(l.getWorld()), Vector3.at(l.getX(), l.getY(), l.getZ()));
    }
    public static BlockVector3 asBlockVector(org.bukkit.Location l) { return BlockVector3.at(l.getBlockX(), l.getBlockY(), l.getBlockZ()); }
}
