// Stand-in for PlotSquared (current API): a block position in a world.
package com.plotsquared.core.location;

import com.plotsquared.core.PlotSquared;
import com.plotsquared.core.plot.PlotArea;

public class Location {
    private final String world;
    private final int x, z;

    public Location(String world, int x, int z) { this.world = world; this.x = x; this.z = z; }

    public int getX() { return x; }
    public int getZ() { return z; }

    /** The plot area of this world, or null when it is no plot world. */
    public PlotArea getPlotArea() { return PlotSquared.get().areas.get(world); }
}
