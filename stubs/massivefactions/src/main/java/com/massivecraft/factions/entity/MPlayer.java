// Stand-in for Factions 2.x: a player's faction data.
package com.massivecraft.factions.entity;

import com.massivecraft.factions.Rel;
import com.massivecraft.factions.RelationParticipator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class MPlayer implements RelationParticipator {
    static final Map<UUID, MPlayer> PLAYERS = new ConcurrentHashMap<>();
    private final UUID uuid;
    private final String name;
    private volatile Faction faction;

    private MPlayer(UUID uuid, String name) { this.uuid = uuid; this.name = name; }

    /** The data of a player (an OfflinePlayer or Player). */
    public static MPlayer get(Object player) {
        OfflinePlayer p = (OfflinePlayer) player;
        return PLAYERS.computeIfAbsent(p.getUniqueId(), id -> new MPlayer(id, p.getName()));
    }

    public void join(Faction f) { faction = f; }

    /**
     * Any other faction gives NEUTRAL here, never ally, truce or enemy as in Factions 2.x; no
     * member is officer or recruit.
     */
    public Rel getRelationTo(RelationParticipator other) {
        return other != getFaction() ? Rel.NEUTRAL : uuid.equals(faction.leader) ? Rel.LEADER : Rel.MEMBER;
    }

    public Faction getFaction() { return faction != null ? faction : FactionColl.get().getNone(); }

    public Player getPlayer() { return Bukkit.getPlayer(name); }

    public UUID getUuid() { return uuid; }
}
