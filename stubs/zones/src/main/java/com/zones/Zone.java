// Stand-in for Zones: a zone over a rectangle (all heights), its owners and the players added to it.
package com.zones;

import java.util.UUID;
import java.util.stream.Stream;

public record Zone(String world, int minX, int minZ, int maxX, int maxZ, UUID[] owners, UUID[] added) {
    public UUID[] getOwnerUUIDs() { return owners.clone(); }

    /** Everyone who belongs to the zone: its owners and the players added to it. */
    public UUID[] getMemberUUIDs() { return Stream.concat(Stream.of(owners), Stream.of(added)).toArray(UUID[]::new); }

    public UUID[] getTrustedUUIDs() { return added.clone(); }
}
