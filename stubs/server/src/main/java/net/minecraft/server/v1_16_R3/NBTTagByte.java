// Stand-in for the 1.16.5 server internals: the NBT tag holding one byte.
package net.minecraft.server.v1_16_R3;

public final class NBTTagByte extends NBTBase {
    private final byte value;

    private NBTTagByte(byte value) { this.value = value; }
    public static NBTTagByte a(byte value) { return new NBTTagByte(value); }
    public byte asByte() { return value; }
    @Override public byte getTypeId() { return 1; }
    @Override public String toString() { return value + "b"; }
}
