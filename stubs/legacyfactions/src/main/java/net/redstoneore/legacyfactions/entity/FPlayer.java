// Stand-in for LegacyFactions: a player's faction data.
package net.redstoneore.legacyfactions.entity;

import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class FPlayer {
    final UUID id;
    private final String name;
    private volatile Faction faction;

    FPlayer(UUID id, String name) { this.id = id; this.name = name; }

    public void join(Faction f, boolean admin) {
        faction = f;
        if (admin) f.admin = this;
    }

    public Faction getFaction() { return faction != null ? faction : FactionColl.get().getNone(); }

    public Player getPlayer() { return Bukkit.getPlayer(name); }
}
