// Stand-in (compile shape, not run) of the v1_12_R1 server internals: an item stack.
package net.minecraft.server.v1_12_R1;

public class ItemStack {
    public ItemStack(Item item) { }
    public NBTTagCompound save(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
    public void load(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
    public void setTag(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
}
