// Stand-in for AcidIsland: the islands and who belongs to each.
package com.wasteofplastic.acidisland;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class GridManager {
    /** An island over a rectangle (all heights); its team: the owner first, then the members. */
    record Island(String world, int minX, int minZ, int maxX, int maxZ, List<UUID> team) { }

    final List<Island> islands = new CopyOnWriteArrayList<>();

    /** Whether the place is on an island of the player's team. */
    public boolean locationIsOnIsland(Player player, Location l) {
        return islands.stream().anyMatch(i -> i.team().contains(player.getUniqueId()) && i.world().equals(l.getWorld().getName())
                && l.getBlockX() >= i.minX() && l.getBlockX() <= i.maxX() && l.getBlockZ() >= i.minZ() && l.getBlockZ() <= i.maxZ());
    }
}
