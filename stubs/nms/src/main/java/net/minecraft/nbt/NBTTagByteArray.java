// Stand-in (compile shape, not run) of the 1.17-1.19 server internals: the NBT tag holding one byte[].
package net.minecraft.nbt;

public class NBTTagByteArray extends NBTBase {
    private final byte[] value;
    public NBTTagByteArray(byte[] value) { this.value = value; }
    public byte[] getBytes() { return value; }
    public byte[] d() { return value; }
    @Override public byte getTypeId() { return 7; }
    @Override public byte a() { return 7; }
}
