// Stand-in for Factions 2.x: a faction, its leader and its players.
package com.massivecraft.factions.entity;

import com.massivecraft.factions.Rel;
import com.massivecraft.factions.RelationParticipator;
import java.util.List;
import java.util.UUID;

public class Faction implements RelationParticipator {
    final String name;
    final UUID leader;

    Faction(String name, UUID leader) { this.name = name; this.leader = leader; }

    /** Anyone may build in the wilderness; in a faction's land, the relations the permission is granted to. */
    public boolean isPermitted(MPerm perm, Rel rel) { return this == FactionColl.get().getNone() || perm.granted.contains(rel); }

    public List<MPlayer> getMPlayers() { return MPlayer.PLAYERS.values().stream().filter(p -> p.getFaction() == this).toList(); }
}
