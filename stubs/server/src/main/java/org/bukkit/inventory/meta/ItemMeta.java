// Stand-in for the Bukkit API: the extra data of an item stack.
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.enchantments.Enchantment;

public interface ItemMeta extends Cloneable {
    boolean hasDisplayName();
    String getDisplayName();
    void setDisplayName(String name);
    boolean hasLore();
    List<String> getLore();
    void setLore(List<String> lore);
    boolean isUnbreakable();
    void setUnbreakable(boolean unbreakable);
    boolean hasEnchant(Enchantment e);
    int getEnchantLevel(Enchantment e);
    boolean addEnchant(Enchantment e, int level, boolean ignoreLevelRestriction);
    ItemMeta clone();
}
