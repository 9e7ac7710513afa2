// Stand-in for WorldEdit 6: conversions from Bukkit types.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.LocalWorld;
import com.sk89q.worldedit.Vector;
import org.bukkit.Location;
import org.bukkit.World;

public class BukkitUtil {
    public static Vector toVector(Location l) { return new Vector(l.getX(), l.getY(), l.getZ()); }
    public static LocalWorld getLocalWorld(World world) { return new BukkitWorld(world); }
}
