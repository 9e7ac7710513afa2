// Stand-in for Factions 2.x: a faction permission and the relations it is granted to.
package com.massivecraft.factions.entity;

import com.massivecraft.factions.Rel;
import java.util.EnumSet;
import java.util.Set;

public class MPerm {
    private static final MPerm BUILD = new MPerm(EnumSet.of(Rel.LEADER, Rel.MEMBER));
    final Set<Rel> granted;

    private MPerm(Set<Rel> granted) { this.granted = granted; }

    public static MPerm getPermBuild() { return BUILD; }
}
