// Stand-in for FactionsUUID: the factions by tag, and the wilderness.
package com.massivecraft.factions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Factions {
    private static final Factions INSTANCE = new Factions();
    private final Faction wilderness = new Faction();
    private final Map<String, Faction> byTag = new ConcurrentHashMap<>();

    public static Factions getInstance() { return INSTANCE; }

    public Faction getWilderness() { return wilderness; }

    public Faction getByTag(String tag) { return byTag.get(tag.toLowerCase()); }

    Faction create(String tag) { return byTag.computeIfAbsent(tag.toLowerCase(), k -> new Faction()); }
}
