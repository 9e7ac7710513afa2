// Stand-in (compile shape, not run) of the v1_11_R1 server internals: a block state.
package net.minecraft.server.v1_11_R1;

public class IBlockData {
}
