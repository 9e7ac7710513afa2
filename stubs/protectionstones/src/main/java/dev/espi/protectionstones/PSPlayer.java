// Stand-in for ProtectionStones: a player and the regions the player owns (or may build in).
package dev.espi.protectionstones;

import java.util.List;
import java.util.UUID;
import org.bukkit.World;

public class PSPlayer {
    private final UUID id;

    private PSPlayer(UUID id) { this.id = id; }

    public static PSPlayer fromUUID(UUID id) { return new PSPlayer(id); }

    /** The player's regions in that world: owned ones, and those the player is a member of when canBuild. */
    public List<PSRegion> getPSRegions(World world, boolean canBuild) {
        return PSRegion.REGIONS.stream().filter(r -> r.world.equals(world.getName()) && (r.isOwner(id) || canBuild && r.isMember(id))).toList();
    }
}
