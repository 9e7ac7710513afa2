// Stand-in for the Bukkit API: an inventory (a player's).
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
    /** Adds the stacks where they fit; returns what did not fit, by argument index. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
    /** Removes every slot holding a stack equal to this one (type, amount and meta). */
    void remove(ItemStack item);
    ItemStack[] getContents();
}
