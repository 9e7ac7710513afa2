// Stand-in for WorldEdit 7: a block position.
package com.sk89q.worldedit.math;

public record BlockVector3(int getX, int getY, int getZ) {
    public static BlockVector3 at(int x, int y, int z) { return new BlockVector3(x, y, z); }
    @Override public String toString() { return "(" + getX + ", " + getY + ", " + getZ + ")"; }
}
