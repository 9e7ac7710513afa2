// Stand-in for PlotSquared (current API): the plots of a plot world.
package com.plotsquared.core.plot;

import com.plotsquared.core.location.Location;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlotArea {
    public final List<Plot> plots = new CopyOnWriteArrayList<>();

    /** The plot at the location, or null on a road. */
    public Plot getPlot(Location l) {
        return plots.stream().filter(p -> l.getX() >= p.getBottomAbs().getX() && l.getX() <= p.getTopAbs().getX()
                && l.getZ() >= p.getBottomAbs().getZ() && l.getZ() <= p.getTopAbs().getZ()).findFirst().orElse(null);
    }
}
