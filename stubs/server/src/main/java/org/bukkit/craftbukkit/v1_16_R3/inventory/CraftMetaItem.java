// Stand-in for the CraftBukkit 1.16.5 item meta: name, lore, unbreakable, damage, enchantments; spawner and book kinds.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.craftbukkit.v1_16_R3.CraftBlockState;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftMetaItem implements ItemMeta, Damageable {
    private String displayName;
    private List<String> lore;
    private boolean unbreakable;
    private int damage;
    private Map<Enchantment, Integer> enchants = new HashMap<>();

    /** An empty meta of the kind that fits the type. */
    public static CraftMetaItem forType(Material type) {
        // Any other type, air included, gets a plain meta here; CraftBukkit has many more meta
        // kinds and gives null for air.
        return type == Material.SPAWNER ? new Spawner() : type == Material.ENCHANTED_BOOK ? new Book() : new CraftMetaItem();
    }

    public static CraftMetaItem empty() { return new CraftMetaItem(); }

    @Override public boolean hasDisplayName() { return displayName != null; }
    @Override public String getDisplayName() { return displayName; }
    @Override public void setDisplayName(String name) { displayName = name; }
    @Override public boolean hasLore() { return lore != null && !lore.isEmpty(); }
    @Override public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    @Override public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }
    @Override public boolean isUnbreakable() { return unbreakable; }
    @Override public void setUnbreakable(boolean unbreakable) { this.unbreakable = unbreakable; }
    @Override public boolean hasEnchant(Enchantment e) { return enchants.containsKey(e); }
    @Override public int getEnchantLevel(Enchantment e) { return enchants.getOrDefault(e, 0); }
    /**
     * Takes any level and ignores the restriction flag; CraftBukkit refuses, with false, a level
     * outside the enchantment's range unless the flag is set.
     */
    @Override public boolean addEnchant(Enchantment e, int level, boolean ignoreLevelRestriction) { return !Objects.equals(enchants.put(e, level), level); }
    @Override public boolean hasDamage() { return damage > 0; }
    @Override public int getDamage() { return damage; }
    @Override public void setDamage(int damage) { this.damage = damage; }

    @Override public CraftMetaItem clone() {
        try {
            CraftMetaItem m = (CraftMetaItem) super.clone();
            m.enchants = new HashMap<>(enchants);
            m.setLore(lore);
            return m;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override public boolean equals(Object o) {
        return o instanceof CraftMetaItem m && m.getClass() == getClass() && Objects.equals(displayName, m.displayName)
                && Objects.equals(lore, m.lore) && unbreakable == m.unbreakable && damage == m.damage && enchants.equals(m.enchants);
    }
    @Override public int hashCode() { return Objects.hash(displayName, lore, unbreakable, damage, enchants); }
    @Override public String toString() { return getClass().getSimpleName() + "{name=" + displayName + ", lore=" + lore + ", damage=" + damage + ", enchants=" + enchants + "}"; }

    public static final class Spawner extends CraftMetaItem implements BlockStateMeta {
        private org.bukkit.entity.EntityType spawned;

        @Override public boolean hasBlockState() { return spawned != null; }
        /** A new copy of the state (a spawner of the kept type). */
        @Override public BlockState getBlockState() {
            CraftBlockState.CraftCreatureSpawner state = new CraftBlockState.CraftCreatureSpawner(null);
            if (spawned != null) state.setSpawnedType(spawned);
            return state;
        }
        @Override public void setBlockState(BlockState state) { spawned = ((org.bukkit.block.CreatureSpawner) state).getSpawnedType(); }
        @Override public boolean equals(Object o) { return super.equals(o) && spawned == ((Spawner) o).spawned; }
        @Override public int hashCode() { return super.hashCode(); }
    }

    /**
     * Keeps its enchantments in the ordinary map; CraftBukkit's book meta holds stored
     * enchantments apart from them.
     */
    public static final class Book extends CraftMetaItem implements EnchantmentStorageMeta {}
}
