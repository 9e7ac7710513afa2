// Stand-in (compile shape, not run) of the v1_13_R2 server internals: a block state.
package net.minecraft.server.v1_13_R2;

public class IBlockData {
}
