// Stand-in for the Bukkit API: meta of an enchanted book.
package org.bukkit.inventory.meta;

public interface EnchantmentStorageMeta extends ItemMeta {}
