// Stand-in (compile shape, not run) of the v1_11_R1 server internals: an entity.
package net.minecraft.server.v1_11_R1;

public class Entity {
    public NBTTagCompound e(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
    public void f(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
}
