// Stand-in (compile shape, not run) of the v1_14_R1 server internals: the NBT tag holding one int[].
package net.minecraft.server.v1_14_R1;

public class NBTTagIntArray extends NBTBase {
    private final int[] value;
    public NBTTagIntArray(int[] value) { this.value = value; }
    public int[] getInts() { return value; }
    @Override public byte getTypeId() { return 11; }
}
