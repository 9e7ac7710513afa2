// Stand-in for PlotSquared (current API): Bukkit locations to PlotSquared locations.
package com.plotsquared.bukkit.util;

import com.plotsquared.core.location.Location;

public class BukkitUtil {
    public static Location adapt(org.bukkit.Location l) {
        return new Location(l.getWorld().getName(), l.getBlockX(), l.getBlockZ());
    }

    public static Location getLocation(org.bukkit.Location l) { return adapt(l); }
}
