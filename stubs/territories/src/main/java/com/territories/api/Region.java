// Stand-in for Territories: a region over a rectangle (all heights); its team is its owner and members, numbered as the region.
package com.territories.api;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public record Region(int id, String world, int minX, int minZ, int maxX, int maxZ, UUID owner, List<UUID> members) {
    /** A player's standing in a region. */
    public record Membership(boolean isTrusted) { }

    public boolean covers(String worldName, int x, int z) { return world.equals(worldName) && x >= minX && x <= maxX && z >= minZ && z <= maxZ; }

    public boolean isOnTeam(UUID player) { return owner.equals(player) || members.contains(player); }

    public int getTeamId() { return id; }

    public String getOwnerId() { return owner.toString(); }

    public Set<String> getMemberIds() { return members.stream().map(UUID::toString).collect(Collectors.toSet()); }

    public Membership getMembership(LocalPlayer player) { return new Membership(isOnTeam(player.uuid)); }

    /** The region's key as the players' region lists give it. */
    public String key() { return UUID.nameUUIDFromBytes((world + ":" + id).getBytes()).toString(); }
}
