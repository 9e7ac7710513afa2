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

    /** Blocks that are no ground to stand on: the search passes through them. */
    public static boolean isSkipped(Material material) {
        return material != null && material.name().endsWith("_LEAVES");
    }

    /** The nether roof is passed through, so the search reaches the caves below it. */
    public static boolean isSkippedIn(Material material, World world) {
        return world.getEnvironment() == World.Environment.NETHER && material == Material.BEDROCK;
    }
}
