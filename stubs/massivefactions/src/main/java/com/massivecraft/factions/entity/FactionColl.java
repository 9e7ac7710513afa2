// Stand-in for Factions 2.x: the factions by name, and the wilderness.
package com.massivecraft.factions.entity;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class FactionColl {
    private static final FactionColl INSTANCE = new FactionColl();
    private final Faction none = new Faction("Wilderness", null);
    private final Map<String, Faction> byName = new ConcurrentHashMap<>();

    public static FactionColl get() { return INSTANCE; }

    public Faction getNone() { return none; }

    public Faction getByName(String name) { return byName.get(name.toLowerCase()); }

    public Faction create(String name, UUID leader) { return byName.computeIfAbsent(name.toLowerCase(), k -> new Faction(name, leader)); }
}
