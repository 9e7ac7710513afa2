// Stand-in (compile shape, not run) of the v1_8_R3 server internals: a block position.
package net.minecraft.server.v1_8_R3;

public class BlockPosition {
    public BlockPosition(int x, int y, int z) { }
}
