// Stand-in for FactionsUUID: which faction owns each chunk.
package com.massivecraft.factions;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class Board {
    private static final Board INSTANCE = new Board();
    final Map<FLocation, Faction> claims = new ConcurrentHashMap<>();

    public static Board getInstance() { return INSTANCE; }

    public Faction getFactionAt(FLocation l) { return claims.getOrDefault(l, Factions.getInstance().getWilderness()); }

    public Set<FLocation> getAllClaims(Faction f) { return claims.keySet().stream().filter(l -> claims.get(l) == f).collect(Collectors.toSet()); }
}
