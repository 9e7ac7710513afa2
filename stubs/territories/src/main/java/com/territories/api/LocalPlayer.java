// Stand-in for Territories: a player's view: the region owned, the team and the regions belonged to.
package com.territories.api;

import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public class LocalPlayer {
    /** The keys of a player's regions. */
    public record Regions(Set<String> getRegionIds) { }

    final UUID uuid;

    private LocalPlayer(UUID uuid) { this.uuid = uuid; }

    public static LocalPlayer getPlayer(UUID uuid) { return new LocalPlayer(uuid); }

    /** The id of the region the player owns, or -1. */
    public int regionId() { return RegionManager.instance.regions.stream().filter(r -> r.owner().equals(uuid)).mapToInt(Region::id).findFirst().orElse(-1); }

    /** The id of the team (region) the player is on, or -1. */
    public int getTeamId() { return RegionManager.instance.regions.stream().filter(r -> r.isOnTeam(uuid)).mapToInt(Region::getTeamId).findFirst().orElse(-1); }

    public Regions getRegions() { return new Regions(RegionManager.instance.regions.stream().filter(r -> r.isOnTeam(uuid)).map(Region::key).collect(Collectors.toSet())); }
}
