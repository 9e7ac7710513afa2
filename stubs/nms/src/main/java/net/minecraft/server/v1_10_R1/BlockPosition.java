// Stand-in (compile shape, not run) of the v1_10_R1 server internals: a block position.
package net.minecraft.server.v1_10_R1;

public class BlockPosition {
    public BlockPosition(int x, int y, int z) { }
}
