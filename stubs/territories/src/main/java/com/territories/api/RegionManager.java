// Stand-in for Territories: the regions, found by place.
package com.territories.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.Location;

public class RegionManager {
    public static RegionManager instance = new RegionManager();
    public final List<Region> regions = new CopyOnWriteArrayList<>();

    /** The region at a place, or null. */
    public Region getRegionAt(Location l) {
        return regions.stream().filter(r -> r.covers(l.getWorld().getName(), l.getBlockX(), l.getBlockZ())).findFirst().orElse(null);
    }
}
