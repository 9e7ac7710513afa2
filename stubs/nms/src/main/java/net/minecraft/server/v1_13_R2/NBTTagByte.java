// Stand-in (compile shape, not run) of the v1_13_R2 server internals: the NBT tag holding one byte.
package net.minecraft.server.v1_13_R2;

public class NBTTagByte extends NBTBase {
    private final byte value;
    public NBTTagByte(byte value) { this.value = value; }
    public byte g() { return value; }
    @Override public byte getTypeId() { return 1; }
}
