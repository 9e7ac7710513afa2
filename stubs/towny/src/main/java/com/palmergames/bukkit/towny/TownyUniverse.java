// Stand-in for Towny: the town blocks by chunk.
package com.palmergames.bukkit.towny;

import com.palmergames.bukkit.towny.object.TownBlock;
import com.palmergames.bukkit.towny.object.WorldCoord;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TownyUniverse {
    private static final TownyUniverse INSTANCE = new TownyUniverse();
    final Map<WorldCoord, TownBlock> townBlocks = new ConcurrentHashMap<>();

    public static TownyUniverse getInstance() { return INSTANCE; }

    /** The town block of that chunk, or null in the wilderness. */
    public TownBlock getTownBlock(WorldCoord coord) { return townBlocks.get(coord); }
}
