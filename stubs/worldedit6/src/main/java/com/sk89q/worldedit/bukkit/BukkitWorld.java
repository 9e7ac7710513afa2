// Stand-in for WorldEdit 6: a Bukkit world as a WorldEdit world.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.LocalWorld;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.blocks.BaseBlock;
import org.bukkit.Material;
import org.bukkit.World;

public class BukkitWorld extends LocalWorld {
    private final World world;

    public BukkitWorld(World world) { this.world = world; }

    /** Sets the block; only the legacy id 0 (air) is known here. */
    @Override public boolean setBlock(Vector p, BaseBlock block) {
        if (block.getId() != 0) throw new IllegalArgumentException("unknown block id " + block.getId());
        world.getBlockAt(p.getBlockX(), p.getBlockY(), p.getBlockZ()).setType(Material.AIR);
        return true;
    }
}
