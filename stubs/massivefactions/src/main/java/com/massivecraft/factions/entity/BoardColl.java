// Stand-in for Factions 2.x: which faction owns each chunk.
package com.massivecraft.factions.entity;

import com.massivecraft.massivecore.ps.PS;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class BoardColl {
    private static final BoardColl INSTANCE = new BoardColl();
    private final Map<PS, Faction> owners = new ConcurrentHashMap<>();

    public static BoardColl get() { return INSTANCE; }

    public void claim(PS chunk, Faction f) { owners.put(chunk, f); }

    public Faction getFactionAt(PS chunk) { return owners.getOrDefault(chunk, FactionColl.get().getNone()); }

    public Set<PS> getChunks(Faction f) { return owners.entrySet().stream().filter(e -> e.getValue() == f).map(Map.Entry::getKey).collect(Collectors.toSet()); }
}
