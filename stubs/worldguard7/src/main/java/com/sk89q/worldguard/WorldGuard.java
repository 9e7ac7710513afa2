// Stand-in for WorldGuard 7: the WorldGuard singleton and its platform.
package com.sk89q.worldguard;

import com.sk89q.worldguard.internal.platform.WorldGuardPlatform;
import com.sk89q.worldguard.protection.regions.RegionContainer;

public class WorldGuard {
    private static final WorldGuard instance = new WorldGuard();
    private final RegionContainer container = new RegionContainer();

    public static WorldGuard getInstance() { return instance; }
    public WorldGuardPlatform getPlatform() { return () -> container; }
}
