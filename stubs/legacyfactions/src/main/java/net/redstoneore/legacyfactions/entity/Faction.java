// Stand-in for LegacyFactions: a faction, its admin and its players.
package net.redstoneore.legacyfactions.entity;

import java.util.Set;
import java.util.stream.Collectors;
import net.redstoneore.legacyfactions.FLocation;

public class Faction {
    volatile FPlayer admin;

    public FPlayer getFPlayerAdmin() { return admin; }

    public Set<FPlayer> getFPlayers() { return FPlayerColl.PLAYERS.values().stream().filter(p -> p.getFaction() == this).collect(Collectors.toSet()); }

    /** The ids of the players owning that chunk of this faction's land: its admin. */
    public Set<String> getOwnerList(FLocation l) { return Board.get().getFactionAt(l) == this && admin != null ? Set.of(admin.id.toString()) : Set.of(); }
}
