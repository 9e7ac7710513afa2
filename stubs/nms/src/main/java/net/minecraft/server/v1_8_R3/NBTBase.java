// Stand-in (compile shape, not run) of the v1_8_R3 server internals: the base of the NBT tags.
package net.minecraft.server.v1_8_R3;

public abstract class NBTBase {
    public abstract byte getTypeId();
}
