// Stand-in for WorldGuard 7: the regions at one point, highest priority first; decides flag states from them.
package com.sk89q.worldguard.protection;

import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import java.util.Iterator;
import java.util.List;

public class ApplicableRegionSet implements Iterable<ProtectedRegion> {
    private final List<ProtectedRegion> regions;

    public ApplicableRegionSet(List<ProtectedRegion> regions) { this.regions = regions; }

    @Override public Iterator<ProtectedRegion> iterator() { return regions.iterator(); }

    /** Whether the player passes every flag: the regions of the highest priority decide; a flag set to deny stops
     *  everyone, one left unset that uses membership stops all but the region's owners and members. */
    public boolean testState(String player, StateFlag... flags) {
        for (ProtectedRegion r : regions) for (StateFlag f : flags) {
            if (r.getPriority() < regions.get(0).getPriority()) return true;
            StateFlag.State s = r.getFlag(f);
            if (s == StateFlag.State.DENY || s == null && f.usesMembership() && !r.isMember(player)) return false;
        }
        return true;
    }
}
