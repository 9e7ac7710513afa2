// Stand-in for WorldGuard 7: flag queries at a location.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.flags.StateFlag;

public class RegionQuery {
    private final RegionContainer container;

    RegionQuery(RegionContainer container) { this.container = container; }

    public boolean testState(Location l, LocalPlayer player, StateFlag... flags) {
        return container.get(l.getExtent()).getApplicableRegions(l.toVector().toBlockPoint()).testState(player.getName(), flags);
    }

    /** The build test: the same rules, for the flags given. */
    public boolean testBuild(Location l, LocalPlayer player, StateFlag... flags) { return testState(l, player, flags); }
}
