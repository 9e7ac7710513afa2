// Stand-in for the 1.16.5 server internals: an item kind (here tied to its Bukkit material; id "minecraft:<name>").
package net.minecraft.server.v1_16_R3;

import java.util.Locale;
import org.bukkit.Material;

public final class Item {
    private final Material type;

    public Item(Material type) { this.type = type; }
    public Material getType() { return type; }
    public String getId() { return "minecraft:" + type.name().toLowerCase(Locale.ROOT); }
    /** The translation key, e.g. item.minecraft.diamond. */
    public String getName() { return "item.minecraft." + type.name().toLowerCase(Locale.ROOT); }
    public int getMaxStackSize() { return type.getMaxStackSize(); }
    /** Unknown ids are air. */
    public static Item byId(String id) { Material m = Material.matchMaterial(id); return new Item(m == null ? Material.AIR : m); }
}
