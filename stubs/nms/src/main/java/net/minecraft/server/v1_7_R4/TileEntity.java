// Stand-in (compile shape, not run) of the v1_7_R4 server internals: a block entity.
package net.minecraft.server.v1_7_R4;

public class TileEntity {
    public void a(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
    public NBTTagCompound b(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
    public void update() { throw new UnsupportedOperationException(); }
}
