// Stand-in for LegacyFactions: the factions by tag, and the wilderness.
package net.redstoneore.legacyfactions.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FactionColl {
    private static final FactionColl INSTANCE = new FactionColl();
    private final Faction none = new Faction();
    private final Map<String, Faction> byTag = new ConcurrentHashMap<>();

    public static FactionColl get() { return INSTANCE; }

    /** The faction with that tag, or null. */
    public static Faction get(Object tag) { return INSTANCE.byTag.get(tag.toString().toLowerCase()); }

    public Faction getNone() { return none; }

    public Faction create(String tag) { return byTag.computeIfAbsent(tag.toLowerCase(), k -> new Faction()); }
}
