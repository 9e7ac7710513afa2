// Stand-in (compile shape, not run) of the v1_8_R3 server internals: a block entity.
package net.minecraft.server.v1_8_R3;

public class TileEntity {
    public void a(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
    public NBTTagCompound b(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
    public void update() { throw new UnsupportedOperationException(); }
}
