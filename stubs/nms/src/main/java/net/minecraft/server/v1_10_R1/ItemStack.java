// Stand-in (compile shape, not run) of the v1_10_R1 server internals: an item stack.
package net.minecraft.server.v1_10_R1;

public class ItemStack {
    public ItemStack(Item item) { }
    public NBTTagCompound save(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
    public void c(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
}
