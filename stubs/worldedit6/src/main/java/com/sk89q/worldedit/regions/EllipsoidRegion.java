// Stand-in for WorldEdit 6: the ellipsoid around a centre with radii per axis.
package com.sk89q.worldedit.regions;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.world.World;

public class EllipsoidRegion implements Region {
    private final Vector center, radius;

    /**
     * WorldEdit adds half a block to each radius; this stub uses the radius as given.
     */
    public EllipsoidRegion(World world, Vector center, Vector radius) {
        this.center = new Vector(center.getBlockX(), center.getBlockY(), center.getBlockZ());
        this.radius = radius;
    }

    @Override public Vector getMinimumPoint() { return new Vector(center.getX() - radius.getX(), center.getY() - radius.getY(), center.getZ() - radius.getZ()); }
    @Override public Vector getMaximumPoint() { return new Vector(center.getX() + radius.getX(), center.getY() + radius.getY(), center.getZ() + radius.getZ()); }
    @Override public boolean contains(Vector p) {
        double x = (p.getX() - center.getX()) / radius.getX(), y = (p.getY() - center.getY()) / radius.getY(), z = (p.getZ() - center.getZ()) / radius.getZ();
        return x * x + y * y + z * z <= 1;
    }
}
