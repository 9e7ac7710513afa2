// Stand-in for PlotSquared (legacy API): a plot, its corners, owner and members.
package com.intellectualcrafters.plot.object;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class Plot {
    private final Location bottom, top;
    private final UUID owner;
    private final HashSet<UUID> members;

    public Plot(int x1, int z1, int x2, int z2, UUID owner, HashSet<UUID> members) {
        bottom = new Location(x1, z1); top = new Location(x2, z2); this.owner = owner; this.members = members;
    }

    public boolean isAdded(UUID player) { return owner.equals(player) || members.contains(player); }
    /** The corners of the plot's area. */
    public List<Location> getRegions() { return List.of(bottom, top); }
    public Location getBottomAbs() { return bottom; }
    public Location getTopAbs() { return top; }
    public Set<UUID> getOwners() { return Set.of(owner); }
    public HashSet<UUID> getMembers() { return members; }
}
