// Stand-in for WorldGuard 6: the regions of one world.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RegionManager {
    private final Map<String, ProtectedRegion> regions = new ConcurrentHashMap<>();

    /** Adds the region, replacing one with the same id. */
    public void addRegion(ProtectedRegion region) { regions.put(region.getId(), region); }
    public ProtectedRegion getRegion(String id) { return regions.get(id); }

    public ApplicableRegionSet getApplicableRegions(Vector p) { return new ApplicableRegionSet(at(p)); }
    public List<String> getApplicableRegionsIDs(Vector p) { return at(p).stream().map(ProtectedRegion::getId).toList(); }

    /** The regions holding the point, highest priority first. */
    private List<ProtectedRegion> at(Vector p) {
        return regions.values().stream().filter(r -> r.contains(p)).sorted(Comparator.comparingInt(ProtectedRegion::getPriority).reversed()).toList();
    }
}
