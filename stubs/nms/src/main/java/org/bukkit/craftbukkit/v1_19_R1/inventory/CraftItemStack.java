// Stand-in (compile shape, not run) of CraftBukkit v1_19_R1: an item stack (handle field "handle").
package org.bukkit.craftbukkit.v1_19_R1.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class CraftItemStack extends ItemStack {
    private net.minecraft.world.item.ItemStack handle;
    private CraftItemStack() { super(Material.AIR); }
    public static net.minecraft.world.item.ItemStack asNMSCopy(ItemStack stack) { throw new UnsupportedOperationException(); }
    public static CraftItemStack asCraftCopy(ItemStack stack) { throw new UnsupportedOperationException(); }
    public static CraftItemStack asCraftMirror(net.minecraft.world.item.ItemStack stack) { throw new UnsupportedOperationException(); }
}
