/*
 * Declares region operations: finding a region between two corners, around a point by radius, or
 * in a box, and clearing one.
 */
package com.welvinia.randomteleport.protection;

import org.bukkit.Location;
import org.bukkit.World;

public interface RegionApi {
    
    /**
     * Regions are typed as plain Object, so callers depend on the implementation's concrete region
     * type.
     */
    public void clearRegion(World world, Object region);
    
    public Object getRegionBetween(Location loc1, Location loc2);
    
    public Object getRegion(Location location, int radius);
    
    public Object getRegionInBox(Location location, int xlength, int ylength, int zlength);
}
