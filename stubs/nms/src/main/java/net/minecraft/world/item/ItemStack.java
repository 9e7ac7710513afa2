// Stand-in (compile shape, not run) of the 1.17-1.19 server internals: an item stack.
package net.minecraft.world.item;

import net.minecraft.nbt.NBTTagCompound;

/**
 * Every method here only throws UnsupportedOperationException, and the constructor ignores its
 * item, unlike the server's real item stack.
 */
public class ItemStack {
    public ItemStack(Item item) { }
    public NBTTagCompound save(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
    public NBTTagCompound b(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
    public void setTag(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
    public void c(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
    private void load(NBTTagCompound nbt) { throw new UnsupportedOperationException(); }
}
