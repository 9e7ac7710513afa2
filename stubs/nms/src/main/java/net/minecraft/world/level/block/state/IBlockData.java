// Stand-in (compile shape, not run) of the 1.17-1.19 server internals: a block state.
package net.minecraft.world.level.block.state;

public class IBlockData {
}
