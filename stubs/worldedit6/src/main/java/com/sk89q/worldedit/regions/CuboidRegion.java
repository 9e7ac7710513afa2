// Stand-in for WorldEdit 6: the box between two corners.
package com.sk89q.worldedit.regions;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.world.World;

public class CuboidRegion implements Region {
    private final Vector min, max;

    public CuboidRegion(World world, Vector a, Vector b) {
        min = new Vector(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()));
        max = new Vector(Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ()));
    }

    @Override public Vector getMinimumPoint() { return min; }
    @Override public Vector getMaximumPoint() { return max; }
    @Override public boolean contains(Vector p) {
        return p.getBlockX() >= min.getBlockX() && p.getBlockX() <= max.getBlockX() && p.getBlockY() >= min.getBlockY()
                && p.getBlockY() <= max.getBlockY() && p.getBlockZ() >= min.getBlockZ() && p.getBlockZ() <= max.getBlockZ();
    }
}
