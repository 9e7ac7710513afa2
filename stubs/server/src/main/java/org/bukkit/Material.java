// Stand-in for the Bukkit API: block and item types (only those the terrain, the config and the project use).
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, STONE(true), GRASS_BLOCK(true), DIRT(true), SAND(true), GRAVEL(true), SANDSTONE(true), BEDROCK(true),
    WATER, LAVA, NETHERRACK(true), SOUL_SAND(true), GLOWSTONE(true), END_STONE(true), OBSIDIAN(true),
    FIRE, CAMPFIRE(true), SWEET_BERRY_BUSH, MAGMA_BLOCK(true), CACTUS(true), COBWEB, ICE(true), SNOW, GRASS, TALL_GRASS, FERN, VINE, TORCH,
    OAK_LOG(true), OAK_LEAVES(true), SPRUCE_LEAVES(true), BIRCH_LEAVES(true), WHITE_WOOL(true), CHEST(true),
    ORANGE_WOOL(true), MAGENTA_WOOL(true), LIGHT_BLUE_WOOL(true), YELLOW_WOOL(true), LIME_WOOL(true), PINK_WOOL(true), GRAY_WOOL(true),
    LIGHT_GRAY_WOOL(true), CYAN_WOOL(true), PURPLE_WOOL(true), BLUE_WOOL(true), BROWN_WOOL(true), GREEN_WOOL(true), RED_WOOL(true), BLACK_WOOL(true),
    SPAWNER(true), OAK_SIGN, OAK_WALL_SIGN,
    DIAMOND, ENDER_PEARL(16, 0), COMPASS(1, 0), ENCHANTED_BOOK(1, 0), SHEARS(1, 238), WOODEN_PICKAXE(1, 59),
    IRON_PICKAXE(1, 250), DIAMOND_PICKAXE(1, 1561), DIAMOND_SWORD(1, 1561),
    PIG_SPAWN_EGG, COW_SPAWN_EGG, SHEEP_SPAWN_EGG, ZOMBIE_SPAWN_EGG, SKELETON_SPAWN_EGG, CREEPER_SPAWN_EGG, MOOSHROOM_SPAWN_EGG;

    private final boolean solid;
    private final int maxStack;
    private final short maxDurability;

    Material() { this(false, 64, 0); }
    Material(boolean solid) { this(solid, 64, 0); }
    Material(int maxStack, int maxDurability) { this(false, maxStack, maxDurability); }
    Material(boolean solid, int maxStack, int maxDurability) {
        this.solid = solid; this.maxStack = maxStack; this.maxDurability = (short) maxDurability;
    }

    public boolean isSolid() { return solid; }
    public boolean isAir() { return this == AIR; }
    public boolean isLegacy() { return name().startsWith("LEGACY_"); }
    public int getMaxStackSize() { return maxStack; }
    public short getMaxDurability() { return maxDurability; }

    /** The constant with exactly this name, or null. */
    public static Material getMaterial(String name) {
        try { return valueOf(name); } catch (IllegalArgumentException | NullPointerException e) { return null; }
    }

    /** Looser look-up: any case, optional "minecraft:" prefix, spaces or dashes for underscores; null if unknown. */
    public static Material matchMaterial(String name) {
        // Null gives null here, where Bukkit throws; Bukkit also strips only a lower-case
        // minecraft: prefix and deletes dashes instead of turning them into underscores, so
        // MINECRAFT:STONE and oak-log match here but not there.
        if (name == null) return null;
        String n = name.trim().toUpperCase(Locale.ROOT);
        if (n.startsWith("MINECRAFT:")) n = n.substring(10);
        return getMaterial(n.replaceAll("[ -]", "_").replaceAll("[^A-Z0-9_]", ""));
    }
}
