// Stand-in (compile shape, not run) of CraftBukkit v1_7_R4: an item stack (handle field "handle").
package org.bukkit.craftbukkit.v1_7_R4.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class CraftItemStack extends ItemStack {
    private net.minecraft.server.v1_7_R4.ItemStack handle;
    private CraftItemStack() { super(Material.AIR); }
    public static net.minecraft.server.v1_7_R4.ItemStack asNMSCopy(ItemStack stack) { throw new UnsupportedOperationException(); }
    public static CraftItemStack asCraftCopy(ItemStack stack) { throw new UnsupportedOperationException(); }
    public static CraftItemStack asCraftMirror(net.minecraft.server.v1_7_R4.ItemStack stack) { throw new UnsupportedOperationException(); }
}
