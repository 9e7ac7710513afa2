// Stand-in (compile shape, not run) of the 1.17-1.19 server internals: a world.
package net.minecraft.server.level;

import net.minecraft.core.BlockPosition;
import net.minecraft.world.level.block.entity.TileEntity;
import net.minecraft.world.level.block.state.IBlockData;

/**
 * Each method throws UnsupportedOperationException, unlike the Minecraft server's world, which
 * returns block states and block entities.
 */
public class WorldServer {
    public TileEntity getTileEntity(BlockPosition pos) { throw new UnsupportedOperationException(); }
    public IBlockData getType(BlockPosition pos) { throw new UnsupportedOperationException(); }
    public void notify(BlockPosition pos, IBlockData from, IBlockData to, int flags) { throw new UnsupportedOperationException(); }
    public TileEntity c_(BlockPosition pos) { throw new UnsupportedOperationException(); }
    public IBlockData a_(BlockPosition pos) { throw new UnsupportedOperationException(); }
    public void a(BlockPosition pos, IBlockData from, IBlockData to, int flags) { throw new UnsupportedOperationException(); }
}
