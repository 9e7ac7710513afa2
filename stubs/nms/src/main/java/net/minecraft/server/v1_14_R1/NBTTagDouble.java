// Stand-in (compile shape, not run) of the v1_14_R1 server internals: the NBT tag holding one double.
package net.minecraft.server.v1_14_R1;

public class NBTTagDouble extends NBTBase {
    private final double value;
    public NBTTagDouble(double value) { this.value = value; }
    public double asDouble() { return value; }
    @Override public byte getTypeId() { return 6; }
}
