// Stand-in (compile shape, not run) of the v1_14_R1 server internals: the NBT tag holding one short.
package net.minecraft.server.v1_14_R1;

public class NBTTagShort extends NBTBase {
    private final short value;
    public NBTTagShort(short value) { this.value = value; }
    public short asShort() { return value; }
    @Override public byte getTypeId() { return 2; }
}
