// Stand-in for Residence: one residence, its owner, members and area.
package com.bekvon.bukkit.residence.protection;

import java.util.Set;
import java.util.UUID;

public class ClaimedResidence {
    private final UUID owner;
    private final CuboidArea area;
    private final ResidencePermissions permissions;

    public ClaimedResidence(UUID owner, Set<UUID> members, CuboidArea area) {
        this.owner = owner; this.area = area; this.permissions = new ResidencePermissions(owner, members);
    }

    public UUID getOwnerUUID() { return owner; }
    public CuboidArea[] getAreaArray() { return new CuboidArea[] {area}; }
    public ResidencePermissions getPermissions() { return permissions; }
}
