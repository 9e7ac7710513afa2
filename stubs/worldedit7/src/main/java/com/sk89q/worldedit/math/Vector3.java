// Stand-in for WorldEdit 7: a position or a size.
package com.sk89q.worldedit.math;

public record Vector3(double getX, double getY, double getZ) {
    public static Vector3 at(double x, double y, double z) { return new Vector3(x, y, z); }
    public BlockVector3 toBlockPoint() { return BlockVector3.at((int) Math.floor(getX), (int) Math.floor(getY), (int) Math.floor(getZ)); }
}
