// Stand-in (compile shape, not run) of CraftBukkit v1_8_R3: an item stack (handle field "handle").
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class CraftItemStack extends ItemStack {
    private net.minecraft.server.v1_8_R3.ItemStack handle;
    private CraftItemStack() { super(Material.AIR); }
    public static net.minecraft.server.v1_8_R3.ItemStack asNMSCopy(ItemStack stack) { throw new UnsupportedOperationException(); }
    public static CraftItemStack asCraftCopy(ItemStack stack) { throw new UnsupportedOperationException(); }
    public static CraftItemStack asCraftMirror(net.minecraft.server.v1_8_R3.ItemStack stack) { throw new UnsupportedOperationException(); }
}
