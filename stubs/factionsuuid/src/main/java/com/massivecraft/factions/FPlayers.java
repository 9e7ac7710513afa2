// Stand-in for FactionsUUID: the players' faction data.
package com.massivecraft.factions;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class FPlayers {
    private static final FPlayers INSTANCE = new FPlayers();
    final Map<UUID, FPlayer> players = new ConcurrentHashMap<>();

    public static FPlayers getInstance() { return INSTANCE; }

    public FPlayer getByPlayer(Player p) { return get(p); }

    FPlayer get(OfflinePlayer p) { return players.computeIfAbsent(p.getUniqueId(), id -> new FPlayer(id, p.getName())); }
}
