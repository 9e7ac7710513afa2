// Stand-in for the 1.16.5 server internals: the NBT tag holding one double.
package net.minecraft.server.v1_16_R3;

public final class NBTTagDouble extends NBTBase {
    private final double value;

    private NBTTagDouble(double value) { this.value = value; }
    public static NBTTagDouble a(double value) { return new NBTTagDouble(value); }
    public double asDouble() { return value; }
    @Override public byte getTypeId() { return 6; }
    @Override public String toString() { return value + "d"; }
}
