// Stand-in for WorldGuard 6: flag queries at a location.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldedit.bukkit.BukkitUtil;
import com.sk89q.worldguard.protection.flags.StateFlag;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class RegionQuery {
    private final RegionContainer container;

    RegionQuery(RegionContainer container) { this.container = container; }

    public boolean testState(Location l, Player player, StateFlag... flags) {
        return container.get(l.getWorld()).getApplicableRegions(BukkitUtil.toVector(l)).testState(player.getName(), flags);
    }
}
