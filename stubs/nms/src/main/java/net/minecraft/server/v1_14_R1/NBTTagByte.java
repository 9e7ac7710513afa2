// Stand-in (compile shape, not run) of the v1_14_R1 server internals: the NBT tag holding one byte.
package net.minecraft.server.v1_14_R1;

public class NBTTagByte extends NBTBase {
    private final byte value;
    public NBTTagByte(byte value) { this.value = value; }
    public byte asByte() { return value; }
    @Override public byte getTypeId() { return 1; }
}
