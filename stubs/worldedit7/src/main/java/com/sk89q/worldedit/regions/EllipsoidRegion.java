// Stand-in for WorldEdit 7: the ellipsoid around a centre with radii per axis.
package com.sk89q.worldedit.regions;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.math.Vector3;
import com.sk89q.worldedit.world.World;

public class EllipsoidRegion implements Region {
    private final BlockVector3 center;
    private final Vector3 radius;

    /**
     * WorldEdit adds half a block to each radius; this stub uses the radius as given.
     */
    public EllipsoidRegion(World world, BlockVector3 center, Vector3 radius) { this.center = center; this.radius = radius; }

    @Override public BlockVector3 getMinimumPoint() {
        return Vector3.at(center.getX() - radius.getX(), center.getY() - radius.getY(), center.getZ() - radius.getZ()).toBlockPoint();
    }
    @Override public BlockVector3 getMaximumPoint() {
        return Vector3.at(center.getX() + radius.getX(), center.getY() + radius.getY(), center.getZ() + radius.getZ()).toBlockPoint();
    }
    @Override public boolean contains(BlockVector3 p) {
        double x = (p.getX() - center.getX()) / radius.getX(), y = (p.getY() - center.getY()) / radius.getY(), z = (p.getZ() - center.getZ()) / radius.getZ();
        return x * x + y * y + z * z <= 1;
    }
}
