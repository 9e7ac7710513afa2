// Stand-in (compile shape, not run) of the v1_7_R4 server internals: the base of the NBT tags.
package net.minecraft.server.v1_7_R4;

public abstract class NBTBase {
    public abstract byte getTypeId();
}
