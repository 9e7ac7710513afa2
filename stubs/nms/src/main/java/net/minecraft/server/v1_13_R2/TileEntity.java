// Stand-in (compile shape, not run) of the v1_13_R2 server internals: a block entity.
package net.minecraft.server.v1_13_R2;

public class TileEntity {
    public void load(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
    public NBTTagCompound save(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
    public void update() { throw new UnsupportedOperationException(); }
}
