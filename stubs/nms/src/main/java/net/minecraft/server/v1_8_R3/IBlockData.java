// Stand-in (compile shape, not run) of the v1_8_R3 server internals: a block state.
package net.minecraft.server.v1_8_R3;

public class IBlockData {
}
