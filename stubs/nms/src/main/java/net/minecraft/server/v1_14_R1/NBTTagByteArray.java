// Stand-in (compile shape, not run) of the v1_14_R1 server internals: the NBT tag holding one byte[].
package net.minecraft.server.v1_14_R1;

public class NBTTagByteArray extends NBTBase {
    private final byte[] value;
    public NBTTagByteArray(byte[] value) { this.value = value; }
    public byte[] getBytes() { return value; }
    @Override public byte getTypeId() { return 7; }
}
