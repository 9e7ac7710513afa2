// Stand-in for the 1.16.5 server internals: the NBT tag holding one short.
package net.minecraft.server.v1_16_R3;

public final class NBTTagShort extends NBTBase {
    private final short value;

    private NBTTagShort(short value) { this.value = value; }
    public static NBTTagShort a(short value) { return new NBTTagShort(value); }
    public short asShort() { return value; }
    @Override public byte getTypeId() { return 2; }
    @Override public String toString() { return value + "s"; }
}
