// Stand-in for PlotSquared (legacy API): plot worlds and plots by place.
package com.intellectualcrafters.plot.api;

import com.intellectualcrafters.plot.PS;
import com.intellectualcrafters.plot.object.Plot;
import java.util.List;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class PlotAPI {
    public boolean isPlotWorld(World world) { return PS.get().plots.containsKey(world.getName()); }

    public boolean isInPlot(Player player) { return getPlot(player.getLocation()) != null; }

    /** The plot at the location, or null (a road, or no plot world). */
    public Plot getPlot(Location l) {
        List<Plot> plots = PS.get().plots.get(l.getWorld().getName());
        return plots == null ? null : plots.stream().filter(p -> l.getBlockX() >= p.getBottomAbs().getX() && l.getBlockX() <= p.getTopAbs().getX()
                && l.getBlockZ() >= p.getBottomAbs().getZ() && l.getBlockZ() <= p.getTopAbs().getZ()).findFirst().orElse(null);
    }
}
