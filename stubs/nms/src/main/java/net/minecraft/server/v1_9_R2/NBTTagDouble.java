// Stand-in (compile shape, not run) of the v1_9_R2 server internals: the NBT tag holding one double.
package net.minecraft.server.v1_9_R2;

public class NBTTagDouble extends NBTBase {
    private final double value;
    public NBTTagDouble(double value) { this.value = value; }
    public double g() { return value; }
    @Override public byte getTypeId() { return 6; }
}
