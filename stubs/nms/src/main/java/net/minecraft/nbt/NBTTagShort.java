// Stand-in (compile shape, not run) of the 1.17-1.19 server internals: the NBT tag holding one short.
package net.minecraft.nbt;

public class NBTTagShort extends NBTBase {
    private final short value;
    private NBTTagShort(short value) { this.value = value; }
    public static NBTTagShort a(short value) { return new NBTTagShort(value); }
    public short asShort() { return value; }
    public short g() { return value; }
    @Override public byte getTypeId() { return 2; }
    @Override public byte a() { return 2; }
}
