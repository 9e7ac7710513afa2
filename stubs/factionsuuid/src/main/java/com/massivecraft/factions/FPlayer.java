// Stand-in for FactionsUUID: a player's faction data.
package com.massivecraft.factions;

import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class FPlayer {
    private final UUID id;
    private final String name;
    volatile Faction faction;

    FPlayer(UUID id, String name) { this.id = id; this.name = name; }

    public Faction getFaction() { return faction != null ? faction : Factions.getInstance().getWilderness(); }

    public Player getPlayer() { return Bukkit.getPlayer(name); }

    public String getId() { return id.toString(); }
}
