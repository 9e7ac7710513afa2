// Stand-in (compile shape, not run) of the 1.17-1.19 server internals: the NBT tag holding one byte.
package net.minecraft.nbt;

public class NBTTagByte extends NBTBase {
    private final byte value;
    private NBTTagByte(byte value) { this.value = value; }
    public static NBTTagByte a(byte value) { return new NBTTagByte(value); }
    public byte asByte() { return value; }
    public byte h() { return value; }
    @Override public byte getTypeId() { return 1; }
    @Override public byte a() { return 1; }
}
