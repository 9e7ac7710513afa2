// Stand-in for LegacyFactions: the players' faction data.
package net.redstoneore.legacyfactions.entity;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class FPlayerColl {
    private static final FPlayerColl INSTANCE = new FPlayerColl();
    static final Map<UUID, FPlayer> PLAYERS = new ConcurrentHashMap<>();

    public static FPlayerColl getUnsafeInstance() { return INSTANCE; }

    /** The data of a player (an OfflinePlayer or Player). */
    public static FPlayer get(Object player) {
        OfflinePlayer p = (OfflinePlayer) player;
        return PLAYERS.computeIfAbsent(p.getUniqueId(), id -> new FPlayer(id, p.getName()));
    }

    public FPlayer getByPlayer(Player p) { return get(p); }
}
