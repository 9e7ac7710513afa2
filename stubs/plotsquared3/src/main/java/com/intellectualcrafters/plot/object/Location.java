// Stand-in for PlotSquared (legacy API): a block position in a world.
package com.intellectualcrafters.plot.object;

public class Location {
    private final int x, z;

    public Location(int x, int z) { this.x = x; this.z = z; }

    public int getX() { return x; }
    public int getZ() { return z; }
}
