// Stand-in (compile shape, not run) of the v1_8_R3 server internals: a world.
package net.minecraft.server.v1_8_R3;

public class WorldServer {
    public IBlockData getType(BlockPosition pos) { throw new UnsupportedOperationException(); }
    public void notify(BlockPosition pos) { throw new UnsupportedOperationException(); }
}
