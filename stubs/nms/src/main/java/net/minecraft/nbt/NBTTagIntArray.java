// Stand-in (compile shape, not run) of the 1.17-1.19 server internals: the NBT tag holding one int[].
package net.minecraft.nbt;

public class NBTTagIntArray extends NBTBase {
    private final int[] value;
    public NBTTagIntArray(int[] value) { this.value = value; }
    public int[] getInts() { return value; }
    public int[] f() { return value; }
    @Override public byte getTypeId() { return 11; }
    @Override public byte a() { return 11; }
}
