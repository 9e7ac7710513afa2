// Stand-in for ChunkClaim: a player's profile: the players trusted in the player's claims, and a home.
package com.chunkclaim;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.Location;

public class ClaimProfile {
    private final String name;
    private final List<UUID> trusted = new CopyOnWriteArrayList<>();
    volatile Location home;

    ClaimProfile(String name) { this.name = name; }

    public ClaimProfile getHandle() { return this; }

    public ClaimProfile getProfile() { return this; }

    public String getName() { return name; }

    public List<UUID> getTrusted() { return trusted; }

    public Location getHome() { return home; }
}
