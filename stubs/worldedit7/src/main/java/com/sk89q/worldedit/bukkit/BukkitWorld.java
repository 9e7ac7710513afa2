// Stand-in for WorldEdit 7: a Bukkit world as a WorldEdit world.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.block.BlockState;
import java.util.Locale;
import org.bukkit.Material;

public class BukkitWorld implements com.sk89q.worldedit.world.World {
    private final org.bukkit.World world;

    public BukkitWorld(org.bukkit.World world) { this.world = world; }

    @Override public String getName() { return world.getName(); }

    @Override public boolean setBlock(BlockVector3 p, BlockState block) {
        Material type = Material.valueOf(block.getBlockType().getId().substring("minecraft:".length()).toUpperCase(Locale.ROOT));
        world.getBlockAt(p.getX(), p.getY(), p.getZ()).setType(type);
        return true;
    }
}
