// Stand-in (compile shape, not run) of the v1_13_R2 server internals: an item stack.
package net.minecraft.server.v1_13_R2;

public class ItemStack {
    public ItemStack(Item item) { }
    public NBTTagCompound save(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
    public void setTag(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
    private void load(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
}
