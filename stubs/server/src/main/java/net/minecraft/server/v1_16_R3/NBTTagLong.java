// Stand-in for the 1.16.5 server internals: the NBT tag holding one long.
package net.minecraft.server.v1_16_R3;

public final class NBTTagLong extends NBTBase {
    private final long value;

    private NBTTagLong(long value) { this.value = value; }
    public static NBTTagLong a(long value) { return new NBTTagLong(value); }
    public long asLong() { return value; }
    @Override public byte getTypeId() { return 4; }
    @Override public String toString() { return value + "L"; }
}
