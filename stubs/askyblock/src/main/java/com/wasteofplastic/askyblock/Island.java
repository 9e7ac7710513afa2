// Stand-in for ASkyBlock: a square island, its owner, members and level.
package com.wasteofplastic.askyblock;

import java.util.List;
import java.util.UUID;
import org.bukkit.Location;

public class Island {
    private final Location center;
    private final int distance;
    private final UUID owner;
    private final List<UUID> members;
    long level;

    Island(Location center, int distance, UUID owner, List<UUID> members) {
        this.center = center; this.distance = distance; this.owner = owner; this.members = members;
    }

    public Location getCenter() { return center; }
    public int getIslandDistance() { return distance; }
    public UUID getOwner() { return owner; }
    public List<UUID> getMembers() { return members; }
}
