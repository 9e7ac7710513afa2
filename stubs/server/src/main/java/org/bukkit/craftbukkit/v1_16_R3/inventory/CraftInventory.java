// Stand-in for the CraftBukkit 1.16.5 inventory: 36 slots.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import java.util.HashMap;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Has 36 slots, and getContents gives copies; a CraftBukkit player inventory also has armour and
 * off-hand slots and gives live mirrors of its stacks.
 */
public final class CraftInventory implements Inventory {
    private final ItemStack[] slots = new ItemStack[36];

    /** Fills similar stacks first, then empty slots, up to each type's stack size. */
    @Override public synchronized HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int n = items[i].getAmount(), max = items[i].getMaxStackSize();
            for (int pass = 0; pass < 2; pass++) {
                for (int s = 0; s < slots.length && n > 0; s++) {
                    if (pass == 0 && slots[s] != null && slots[s].isSimilar(items[i])) {
                        int k = Math.min(n, max - slots[s].getAmount());
                        if (k > 0) { slots[s].setAmount(slots[s].getAmount() + k); n -= k; }
                    } else if (pass == 1 && slots[s] == null) {
                        slots[s] = items[i].clone();
                        slots[s].setAmount(Math.min(n, max));
                        n -= slots[s].getAmount();
                    }
                }
            }
            if (n > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(n);
                left.put(i, rest);
            }
        }
        return left;
    }

    @Override public synchronized void remove(ItemStack item) {
        for (int s = 0; s < slots.length; s++) if (item.equals(slots[s])) slots[s] = null;
    }

    @Override public synchronized ItemStack[] getContents() {
        ItemStack[] r = new ItemStack[slots.length];
        for (int s = 0; s < slots.length; s++) r[s] = slots[s] == null ? null : slots[s].clone();
        return r;
    }
}
