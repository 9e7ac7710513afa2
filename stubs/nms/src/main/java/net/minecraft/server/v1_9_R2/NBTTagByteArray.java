// Stand-in (compile shape, not run) of the v1_9_R2 server internals: the NBT tag holding one byte[].
package net.minecraft.server.v1_9_R2;

public class NBTTagByteArray extends NBTBase {
    private final byte[] value;
    public NBTTagByteArray(byte[] value) { this.value = value; }
    public byte[] c() { return value; }
    @Override public byte getTypeId() { return 7; }
}
