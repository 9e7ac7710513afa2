// Stand-in (compile shape, not run) of the v1_7_R4 server internals: the NBT tag holding one long.
package net.minecraft.server.v1_7_R4;

public class NBTTagLong extends NBTBase {
    private final long value;
    public NBTTagLong(long value) { this.value = value; }
    public long c() { return value; }
    @Override public byte getTypeId() { return 4; }
}
