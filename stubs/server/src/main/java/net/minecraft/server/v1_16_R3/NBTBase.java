// Stand-in for the 1.16.5 server internals: the base of the NBT tags (its type id is the NBT type id).
package net.minecraft.server.v1_16_R3;

public abstract class NBTBase {
    public abstract byte getTypeId();
    /** A deep copy (value tags are kept as they are). */
    @Override public NBTBase clone() { return this; }
}
