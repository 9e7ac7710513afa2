// Stand-in (compile shape, not run) of the v1_8_R3 server internals: an entity.
package net.minecraft.server.v1_8_R3;

public class Entity {
    public NBTTagCompound e(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
    public void f(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
}
