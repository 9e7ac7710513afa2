// Stand-in for the 1.16.5 server internals: the NBT tag holding one int.
package net.minecraft.server.v1_16_R3;

public final class NBTTagInt extends NBTBase {
    private final int value;

    private NBTTagInt(int value) { this.value = value; }
    public static NBTTagInt a(int value) { return new NBTTagInt(value); }
    public int asInt() { return value; }
    @Override public byte getTypeId() { return 3; }
    @Override public String toString() { return String.valueOf(value); }
}
