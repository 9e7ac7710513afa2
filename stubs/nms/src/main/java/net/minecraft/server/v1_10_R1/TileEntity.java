// Stand-in (compile shape, not run) of the v1_10_R1 server internals: a block entity.
package net.minecraft.server.v1_10_R1;

public class TileEntity {
    public void a(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
    public NBTTagCompound save(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
    public void update() { throw new UnsupportedOperationException(); }
}
