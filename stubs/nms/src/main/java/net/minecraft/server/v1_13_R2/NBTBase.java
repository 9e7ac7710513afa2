// Stand-in (compile shape, not run) of the v1_13_R2 server internals: the base of the NBT tags.
package net.minecraft.server.v1_13_R2;

public abstract class NBTBase {
    public abstract byte getTypeId();
}
