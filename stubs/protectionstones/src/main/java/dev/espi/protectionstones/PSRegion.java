// Stand-in for ProtectionStones: a protected rectangle (all heights), its owners and members.
package dev.espi.protectionstones;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.Location;

public class PSRegion {
    static final List<PSRegion> REGIONS = new CopyOnWriteArrayList<>();
    final String world;
    private final int minX, minZ, maxX, maxZ;
    private final List<UUID> owners, members;

    PSRegion(String world, int minX, int minZ, int maxX, int maxZ, UUID owner, List<UUID> members) {
        this.world = world; this.minX = minX; this.minZ = minZ; this.maxX = maxX; this.maxZ = maxZ;
        this.owners = List.of(owner); this.members = members;
    }

    /** The region at a place, or null. */
    public static PSRegion fromLocation(Location l) {
        for (PSRegion r : REGIONS)
            if (r.world.equals(l.getWorld().getName()) && l.getBlockX() >= r.minX && l.getBlockX() <= r.maxX && l.getBlockZ() >= r.minZ && l.getBlockZ() <= r.maxZ) return r;
        return null;
    }

    public boolean isOwner(UUID id) { return owners.contains(id); }
    public boolean isMember(UUID id) { return members.contains(id); }
    public List<UUID> getOwners() { return owners; }
    public List<UUID> getMembers() { return members; }
}
