// Stand-in for PlotSquared (current API): a plot, its corners, owner and members.
package com.plotsquared.core.plot;

import com.plotsquared.core.location.Location;
import java.util.Set;
import java.util.UUID;

public class Plot {
    private final Location bottom, top;
    private final UUID owner;
    private final Set<UUID> members;

    public Plot(String world, int x1, int z1, int x2, int z2, UUID owner, Set<UUID> members) {
        bottom = new Location(world, x1, z1); top = new Location(world, x2, z2); this.owner = owner; this.members = members;
    }

    public boolean isAdded(UUID player) { return owner.equals(player) || members.contains(player); }
    /** This plot and those merged with it (plots here are never merged). */
    public Set<Plot> getConnectedPlots() { return Set.of(this); }
    public Location getBottomAbs() { return bottom; }
    public Location getTopAbs() { return top; }
    public Set<UUID> getOwners() { return Set.of(owner); }
    public Set<UUID> getMembers() { return members; }
}
