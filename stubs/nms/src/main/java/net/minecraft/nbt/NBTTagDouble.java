// Stand-in (compile shape, not run) of the 1.17-1.19 server internals: the NBT tag holding one double.
package net.minecraft.nbt;

public class NBTTagDouble extends NBTBase {
    private final double value;
    private NBTTagDouble(double value) { this.value = value; }
    public static NBTTagDouble a(double value) { return new NBTTagDouble(value); }
    public double asDouble() { return value; }
    public double i() { return value; }
    @Override public byte getTypeId() { return 6; }
    @Override public byte a() { return 6; }
}
