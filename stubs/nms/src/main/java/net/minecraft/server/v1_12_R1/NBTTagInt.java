// Stand-in (compile shape, not run) of the v1_12_R1 server internals: the NBT tag holding one int.
package net.minecraft.server.v1_12_R1;

public class NBTTagInt extends NBTBase {
    private final int value;
    public NBTTagInt(int value) { this.value = value; }
    public int e() { return value; }
    @Override public byte getTypeId() { return 3; }
}
