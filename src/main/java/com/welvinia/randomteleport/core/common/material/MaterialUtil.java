package com.welvinia.randomteleport.core.common.material;

import org.bukkit.Material;
import org.bukkit.World;

/**
 * Material look-ups and the blocks the safe-spot search walks through.
 */
public final class MaterialUtil {

    /** A material by name, or by legacy numeric id where the server still has one; null when unknown. */
    public static Material matchMaterial(String name) {
        Material material = Material.matchMaterial(name);
        if (material != null || !name.matches("\\d+")) return material;
        try {
            return (Material) Material.class.getMethod("getMaterial", int.class).invoke(null, Integer.parseInt(name));
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** The material of exactly this name, or null. */
    public static Material byName(String name) {
        return Material.getMaterial(name);
    }

    /** The first of these names that the server has as a material, or null. */
    public static Material firstMatch(String[] names) {
        for (String name : names) {
            Material material = byName(name);
            if (material != null) return material;
        }
        return null;
    }

    public static boolean isSpawner(Material material) {
        return material.name().endsWith("SPAWNER");
    }

    public static boolean isSpawnEgg(Material material) {
        return material.name().endsWith("_SPAWN_EGG") || material.name().equals("MONSTER_EGG");
    }

    /** True when the whole material name matches the regular expression. */
    public static boolean nameMatches(Material material, String regex) {
        return material.name().matches(regex);
    }

    /** The 16 colours of wool, glass, clay... in the order of their legacy data values. */
    public enum Variant {
        WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

        public static Variant fromData(byte data) {
            return values()[data & 15];
        }
    }

    /** Blocks that are no ground to stand on: the search passes through them. */
    public static boolean isSkipped(Material material) {
        return material != null && material.name().endsWith("_LEAVES");
    }

    /** The nether roof is passed through, so the search reaches the caves below it. */
    public static boolean isSkippedIn(Material material, World world) {
        return world.getEnvironment() == World.Environment.NETHER && material == Material.BEDROCK;
    }
}
