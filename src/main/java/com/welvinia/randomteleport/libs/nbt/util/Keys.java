package com.welvinia.randomteleport.libs.nbt.util;

import org.bukkit.Bukkit;

/**
 * The server's version.
 */
public final class Keys {

    /** The CraftBukkit package version, e.g. v1_16_R3; empty on a server without one. */
    public static String getVersion() {
        String name = Bukkit.getServer().getClass().getPackage().getName();
        String last = name.substring(name.lastIndexOf('.') + 1);
        return last.startsWith("v") ? last : "";
    }

    /** Major and minor version from Bukkit's version, e.g. 1 and 16 for 1.16.5-R0.1-SNAPSHOT. */
    private static int[] numbers() {
        String[] p = Bukkit.getBukkitVersion().split("[.-]");
        return new int[] {Integer.parseInt(p[0]), Integer.parseInt(p[1])};
    }

    public static boolean isVersion(int major, int minor) {
        int[] v = numbers();
        return v[0] == major && v[1] == minor;
    }

    public static boolean isAtLeast(int major, int minor) {
        int[] v = numbers();
        return v[0] > major || v[0] == major && v[1] >= minor;
    }

    public static boolean isAtMost(int major, int minor) {
        int[] v = numbers();
        return v[0] < major || v[0] == major && v[1] <= minor;
    }
}
