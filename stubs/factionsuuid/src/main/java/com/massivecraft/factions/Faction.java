// Stand-in for FactionsUUID: a faction, its admin and its players.
package com.massivecraft.factions;

import java.util.Set;
import java.util.stream.Collectors;

public class Faction {
    volatile FPlayer admin;

    public FPlayer getFPlayerAdmin() { return admin; }

    public Set<FPlayer> getFPlayers() { return FPlayers.getInstance().players.values().stream().filter(p -> p.getFaction() == this).collect(Collectors.toSet()); }

    /** The ids of the players owning that chunk of this faction's land: its admin. */
    public Set<String> getOwnerList(FLocation l) { return Board.getInstance().getFactionAt(l) == this && admin != null ? Set.of(admin.getId()) : Set.of(); }
}
