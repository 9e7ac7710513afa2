// Stand-in for WorldGuard 7: the regions of one world.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldedit.math.BlockVector3;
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

    public ApplicableRegionSet getApplicableRegions(BlockVector3 p) { return new ApplicableRegionSet(at(p)); }
    public List<String> getApplicableRegionsIDs(BlockVector3 p) { return at(p).stream().map(ProtectedRegion::getId).toList(); }

    /** The regions holding the point, highest priority first. */
    private List<ProtectedRegion> at(BlockVector3 p) {
        return regions.values().stream().filter(r -> r.contains(p)).sorted(Comparator.comparingInt(ProtectedRegion::getPriority).reversed()).toList();
    }
}
