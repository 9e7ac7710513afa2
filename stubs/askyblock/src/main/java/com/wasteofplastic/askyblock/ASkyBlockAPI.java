// Stand-in for ASkyBlock: the islands, looked up by place or player.
package com.wasteofplastic.askyblock;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.Location;
import org.bukkit.World;

public class ASkyBlockAPI {
    private static final ASkyBlockAPI INSTANCE = new ASkyBlockAPI();
    final List<Island> islands = new CopyOnWriteArrayList<>();

    public static ASkyBlockAPI getInstance() { return INSTANCE; }

    public Island getIslandAt(Location l) {
        for (Island i : islands) {
            Location c = i.getCenter();
            if (c.getWorld() == l.getWorld() && Math.abs(l.getBlockX() - c.getBlockX()) <= i.getIslandDistance() / 2
                    && Math.abs(l.getBlockZ() - c.getBlockZ()) <= i.getIslandDistance() / 2) return i;
        }
        return null;
    }

    private Island islandOf(UUID player) {
        return islands.stream().filter(i -> i.getOwner().equals(player) || i.getMembers().contains(player)).findFirst().orElse(null);
    }

    public long getLongIslandLevel(UUID player) { Island i = islandOf(player); return i == null ? 0 : i.level; }

    public World getIslandWorld() { return islands.isEmpty() ? null : islands.get(0).getCenter().getWorld(); }

    /** The owner and members of the player's island. */
    public List<UUID> getTeamMembers(UUID player) {
        List<UUID> team = new ArrayList<>();
        Island i = islandOf(player);
        if (i != null) { team.add(i.getOwner()); team.addAll(i.getMembers()); }
        return team;
    }
}
