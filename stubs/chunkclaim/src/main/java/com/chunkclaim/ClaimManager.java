// Stand-in for ChunkClaim: the claimed chunks (owner name by chunk) and the players' profiles.
package com.chunkclaim;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class ClaimManager {
    /** Each claimed chunk to its owner's name and the chunk. */
    public static final Map<ChunkKey, Map.Entry<String, ChunkKey>> CLAIMS = new ConcurrentHashMap<>();
    private final Map<String, ClaimProfile> profiles = new ConcurrentHashMap<>();

    public ClaimManager getClaimMap() { return this; }

    public ClaimManager getPlayerManager() { return this; }

    public static ClaimManager getProfiles() { return ChunkClaim.getInstance().getClaimManager(); }

    /** The owner of a chunk, or null when it is not claimed. */
    public Map.Entry<String, ChunkKey> getChunkOwner(ChunkKey key) { return CLAIMS.get(key); }

    public ClaimProfile getProfile(String name) { return profiles.computeIfAbsent(name.toLowerCase(), k -> new ClaimProfile(name)); }

    public ClaimProfile getData(OfflinePlayer player) { return getProfile(player.getName()); }

    public ClaimProfile getHandle(Player player) { return getProfile(player.getName()); }
}
