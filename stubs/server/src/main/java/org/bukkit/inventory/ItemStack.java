// Stand-in for the Bukkit API: a stack of items.
package org.bukkit.inventory;

import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftMetaItem;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private ItemMeta meta;
    private MaterialData data;

    public ItemStack(Material type) { this(type, 1); }
    public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }
    public ItemStack(Material type, int amount, short damage) { this(type, amount, damage, null); }
    public ItemStack(Material type, int amount, short damage, Byte data) {
        this.type = type;
        this.amount = amount;
        if (damage != 0) setDurability(damage);
        if (data != null) this.data = new MaterialData(type, data);
    }
    public ItemStack(ItemStack stack) {
        this(stack.getType(), stack.getAmount());
        meta = stack.meta == null ? null : stack.meta.clone();
        data = stack.data;
    }

    public Material getType() { return type; }
    /**
     * Keeps the meta as it is, a spawner meta included; Bukkit converts a present meta to the new
     * type's kind.
     */
    public void setType(Material type) { this.type = type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public int getMaxStackSize() { return getType().getMaxStackSize(); }
    public MaterialData getData() { return data != null ? data : new MaterialData(getType(), (byte) 0); }

    /** The damage, kept in the meta as on 1.13 and later. */
    public short getDurability() { return meta == null ? 0 : (short) ((Damageable) meta).getDamage(); }
    public void setDurability(short durability) {
        ItemMeta m = getItemMeta();
        ((Damageable) m).setDamage(durability);
        setItemMeta(m);
    }

    /** A copy of this stack's meta (an empty one for its type when it has none). */
    public ItemMeta getItemMeta() { return meta == null ? CraftMetaItem.forType(getType()) : meta.clone(); }
    /**
     * Always stores a copy and returns true; Bukkit returns false for a meta not applicable to the
     * type and converts it to the type's kind.
     */
    public boolean setItemMeta(ItemMeta meta) { this.meta = meta == null ? null : meta.clone(); return true; }
    public boolean hasItemMeta() { return meta != null && !meta.equals(CraftMetaItem.forType(getType())); }
    public boolean containsEnchantment(Enchantment e) { return meta != null && meta.hasEnchant(e); }
    public int getEnchantmentLevel(Enchantment e) { return meta == null ? 0 : meta.getEnchantLevel(e); }

    public boolean isSimilar(ItemStack o) { return o != null && getType() == o.getType() && getItemMeta().equals(o.getItemMeta()); }
    @Override public boolean equals(Object o) { return o instanceof ItemStack s && getAmount() == s.getAmount() && isSimilar(s); }
    @Override public int hashCode() { return Objects.hash(getType(), getAmount()); }
    @Override public ItemStack clone() { return new ItemStack(this); }
    @Override public String toString() { return "ItemStack{" + getType() + " x " + getAmount() + (hasItemMeta() ? ", " + meta : "") + "}"; }
}
