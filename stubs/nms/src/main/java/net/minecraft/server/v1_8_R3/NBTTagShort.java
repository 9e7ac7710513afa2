// Stand-in (compile shape, not run) of the v1_8_R3 server internals: the NBT tag holding one short.
package net.minecraft.server.v1_8_R3;

public class NBTTagShort extends NBTBase {
    private final short value;
    public NBTTagShort(short value) { this.value = value; }
    public short e() { return value; }
    @Override public byte getTypeId() { return 2; }
}
