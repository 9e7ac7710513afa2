// Stand-in for the Bukkit API: item meta helpers of the server.
package org.bukkit.inventory;

import org.bukkit.inventory.meta.ItemMeta;

public interface ItemFactory {
    /** True when both metas are equal; a null meta equals an empty one. */
    boolean equals(ItemMeta meta1, ItemMeta meta2);
}
