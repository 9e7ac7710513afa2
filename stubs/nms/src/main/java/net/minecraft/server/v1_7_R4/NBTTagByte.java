// Stand-in (compile shape, not run) of the v1_7_R4 server internals: the NBT tag holding one byte.
package net.minecraft.server.v1_7_R4;

public class NBTTagByte extends NBTBase {
    private final byte value;
    public NBTTagByte(byte value) { this.value = value; }
    public byte f() { return value; }
    @Override public byte getTypeId() { return 1; }
}
