// Stand-in for the CraftBukkit 1.16.5 item stack class (its bridge to the server internals comes with the NBT work).
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import org.bukkit.inventory.ItemStack;

public final class CraftItemStack extends ItemStack {
    private CraftItemStack(ItemStack stack) { super(stack); }
}
