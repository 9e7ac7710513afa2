// Stand-in (compile shape, not run) of the 1.17-1.19 server internals: the base of the NBT tags.
package net.minecraft.nbt;

public abstract class NBTBase {
    public abstract byte getTypeId();
    public abstract byte a();
}
