// Stand-in (compile shape, not run) of the 1.17-1.19 server internals: a block position.
package net.minecraft.core;

public class BlockPosition {
    public BlockPosition(int x, int y, int z) { }
}
