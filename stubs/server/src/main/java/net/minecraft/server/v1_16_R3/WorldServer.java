// Stand-in for the 1.16.5 server internals: a world's block states and block entities, read from its CraftWorld.
package net.minecraft.server.v1_16_R3;

import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;

public final class WorldServer {
    private final CraftWorld world;

    public WorldServer(CraftWorld world) { this.world = world; }

    /** The block entity at pos, or null when its block has none. */
    public TileEntity getTileEntity(BlockPosition pos) {
        return TileEntity.has(world.getType(pos.x(), pos.y(), pos.z())) ? new TileEntity(world, pos) : null;
    }
    public IBlockData getType(BlockPosition pos) { return new IBlockData(world.getType(pos.x(), pos.y(), pos.z())); }
    /** Sends a block change to the clients; the stand-in has none. */
    public void notify(BlockPosition pos, IBlockData from, IBlockData to, int flags) { }
}
