// Stand-in (compile shape, not run) of the 1.17-1.19 server internals: the NBT tag holding one long.
package net.minecraft.nbt;

public class NBTTagLong extends NBTBase {
    private final long value;
    private NBTTagLong(long value) { this.value = value; }
    public static NBTTagLong a(long value) { return new NBTTagLong(value); }
    public long asLong() { return value; }
    public long e() { return value; }
    @Override public byte getTypeId() { return 4; }
    @Override public byte a() { return 4; }
}
