// Stand-in (compile shape, not run) of the 1.17-1.19 server internals: an entity.
package net.minecraft.world.entity;

import net.minecraft.nbt.NBTTagCompound;

public class Entity {
    public NBTTagCompound save(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
    public void load(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
    public NBTTagCompound f(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
    public void g(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
}
