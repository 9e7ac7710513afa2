// Stand-in for LegacyFactions: which faction owns each chunk.
package net.redstoneore.legacyfactions.entity;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import net.redstoneore.legacyfactions.FLocation;

public class Board {
    private static final Board INSTANCE = new Board();
    private final Map<FLocation, Faction> claims = new ConcurrentHashMap<>();

    public static Board get() { return INSTANCE; }

    public void claim(FLocation l, Faction f) { claims.put(l, f); }

    public Faction getFactionAt(FLocation l) { return claims.getOrDefault(l, FactionColl.get().getNone()); }

    public Set<FLocation> getAllClaims(Faction f) { return claims.keySet().stream().filter(l -> claims.get(l) == f).collect(Collectors.toSet()); }
}
