// Stand-in (compile shape, not run) of the v1_13_R2 server internals: the NBT tag holding one short.
package net.minecraft.server.v1_13_R2;

public class NBTTagShort extends NBTBase {
    private final short value;
    public NBTTagShort(short value) { this.value = value; }
    public short f() { return value; }
    @Override public byte getTypeId() { return 2; }
}
