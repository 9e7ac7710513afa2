// Stand-in (compile shape, not run) of the v1_12_R1 server internals: a world.
package net.minecraft.server.v1_12_R1;

public class WorldServer {
    public IBlockData getType(BlockPosition pos) { throw new UnsupportedOperationException(); }
    public void notify(BlockPosition pos, IBlockData from, IBlockData to, int flags) { throw new UnsupportedOperationException(); }
}
