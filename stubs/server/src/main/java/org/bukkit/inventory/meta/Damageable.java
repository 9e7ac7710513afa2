// Stand-in for the Bukkit API: meta of an item that takes damage.
package org.bukkit.inventory.meta;

public interface Damageable {
    boolean hasDamage();
    int getDamage();
    void setDamage(int damage);
}
