// Stand-in (compile shape, not run) of the v1_11_R1 server internals: the base of the NBT tags.
package net.minecraft.server.v1_11_R1;

public abstract class NBTBase {
    public abstract byte getTypeId();
}
