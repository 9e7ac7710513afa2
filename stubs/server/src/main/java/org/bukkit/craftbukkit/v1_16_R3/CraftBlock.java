// Stand-in for the CraftBukkit 1.16.5 block: a position in a world, read and written through the world.
package org.bukkit.craftbukkit.v1_16_R3;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;

public final class CraftBlock implements Block {
    final CraftWorld world;
    private final int x, y, z;

    CraftBlock(CraftWorld world, int x, int y, int z) { this.world = world; this.x = x; this.y = y; this.z = z; }

    @Override public Material getType() { return world.getType(x, y, z); }
    /**
     * Only the stored type changes here, with no physics or neighbour updates, unlike Bukkit's
     * setType(Material), which applies physics by default.
     */
    @Override public void setType(Material type) { world.setType(x, y, z, type); }
    @Override public boolean isLiquid() { Material m = getType(); return m == Material.WATER || m == Material.LAVA; }
    @Override public Block getRelative(BlockFace f) { return new CraftBlock(world, x + f.getModX(), y + f.getModY(), z + f.getModZ()); }
    @Override public Location getLocation() { return new Location(world, x, y, z); }
    @Override public BlockState getState() { return CraftBlockState.of(this); }
    /** Sets the block to air (no drops); false if it was air. */
    @Override public boolean breakNaturally() {
        if (getType() == Material.AIR) return false;
        setType(Material.AIR);
        return true;
    }
    @Override public int getX() { return x; }
    @Override public int getY() { return y; }
    @Override public int getZ() { return z; }
    @Override public World getWorld() { return world; }
    @Override public boolean equals(Object o) { return o instanceof CraftBlock b && b.world == world && b.x == x && b.y == y && b.z == z; }
    @Override public int hashCode() { return (x * 31 + y) * 31 + z; }
    @Override public String toString() { return "CraftBlock{pos=" + x + "," + y + "," + z + ",type=" + getType() + ",world=" + world.getName() + "}"; }
}
