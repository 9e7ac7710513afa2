// Stand-in (compile shape, not run) of the 1.17-1.19 server internals: the NBT tag holding one int.
package net.minecraft.nbt;

public class NBTTagInt extends NBTBase {
    private final int value;
    private NBTTagInt(int value) { this.value = value; }
    public static NBTTagInt a(int value) { return new NBTTagInt(value); }
    public int asInt() { return value; }
    public int f() { return value; }
    @Override public byte getTypeId() { return 3; }
    @Override public byte a() { return 3; }
}
