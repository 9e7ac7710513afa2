// Stand-in (compile shape, not run) of the v1_13_R2 server internals: an entity.
package net.minecraft.server.v1_13_R2;

public class Entity {
    public NBTTagCompound save(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
    public void f(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
}
