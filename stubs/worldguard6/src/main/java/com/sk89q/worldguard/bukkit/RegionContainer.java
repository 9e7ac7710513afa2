// Stand-in for WorldGuard 6: the region managers by world.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.protection.managers.RegionManager;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.World;

public class RegionContainer {
    private final Map<String, RegionManager> managers = new ConcurrentHashMap<>();

    /**
     * Never null here, unlike WorldGuard when regions are unloaded.
     */
    public RegionManager get(World world) { return managers.computeIfAbsent(world.getName(), k -> new RegionManager()); }
    public RegionQuery createQuery() { return new RegionQuery(this); }
}
