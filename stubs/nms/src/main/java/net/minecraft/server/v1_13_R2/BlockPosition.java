// Stand-in (compile shape, not run) of the v1_13_R2 server internals: a block position.
package net.minecraft.server.v1_13_R2;

public class BlockPosition {
    public BlockPosition(int x, int y, int z) { }
}
