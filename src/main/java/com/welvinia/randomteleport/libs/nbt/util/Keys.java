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
}
