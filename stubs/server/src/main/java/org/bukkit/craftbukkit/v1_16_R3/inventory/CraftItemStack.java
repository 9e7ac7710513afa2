// Stand-in for the CraftBukkit 1.16.5 item stack: a Bukkit stack over a server-internal stack ("handle") that holds its type, amount and NBT tag.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import net.minecraft.server.v1_16_R3.Item;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public final class CraftItemStack extends ItemStack {
    private net.minecraft.server.v1_16_R3.ItemStack handle;

    private CraftItemStack(net.minecraft.server.v1_16_R3.ItemStack handle, ItemStack metaFrom) {
        super(handle.getItem().getType(), handle.getCount());
        this.handle = handle;
        if (metaFrom != null && metaFrom.hasItemMeta()) setItemMeta(metaFrom.getItemMeta());
    }

    /** A server-internal copy: type and amount, and the NBT tag when s is a CraftItemStack. */
    public static net.minecraft.server.v1_16_R3.ItemStack asNMSCopy(ItemStack s) {
        return s instanceof CraftItemStack c ? c.handle.cloneItemStack() : new net.minecraft.server.v1_16_R3.ItemStack(new Item(s.getType()), s.getAmount());
    }
    public static CraftItemStack asCraftCopy(ItemStack s) { return new CraftItemStack(asNMSCopy(s), s); }
    /** A CraftItemStack over s itself (no copy). */
    public static CraftItemStack asCraftMirror(net.minecraft.server.v1_16_R3.ItemStack s) { return new CraftItemStack(s, null); }
    /** A Bukkit stack copied from s (here a CraftItemStack over a copy, so that its tag stays). */
    public static ItemStack asBukkitCopy(net.minecraft.server.v1_16_R3.ItemStack s) { return asCraftMirror(s.cloneItemStack()); }

    @Override public Material getType() { return handle.getItem().getType(); }
    @Override public void setType(Material type) {
        net.minecraft.server.v1_16_R3.ItemStack h = new net.minecraft.server.v1_16_R3.ItemStack(new Item(type), handle.getCount());
        h.setTag(handle.getTag());
        handle = h;
    }
    @Override public int getAmount() { return handle.getCount(); }
    @Override public void setAmount(int amount) { handle.setCount(amount); }
    @Override public CraftItemStack clone() { return asCraftCopy(this); }
}
