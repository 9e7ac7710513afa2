// Stand-in (compile shape, not run) of the 1.17-1.19 server internals: a block entity.
package net.minecraft.world.level.block.entity;

import net.minecraft.nbt.NBTTagCompound;

/**
 * Every method here only throws UnsupportedOperationException, unlike the server's real block
 * entity, which does the work.
 */
public class TileEntity {
    public void load(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
    public NBTTagCompound save(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
    public void update() { throw new UnsupportedOperationException(); }
    public void a(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
    public void e() { throw new UnsupportedOperationException(); }
    public NBTTagCompound m() { throw new UnsupportedOperationException(); }
}
