// Stand-in (compile shape, not run) of the v1_8_R3 server internals: the NBT tag holding one int[].
package net.minecraft.server.v1_8_R3;

public class NBTTagIntArray extends NBTBase {
    private final int[] value;
    public NBTTagIntArray(int[] value) { this.value = value; }
    public int[] c() { return value; }
    @Override public byte getTypeId() { return 11; }
}
