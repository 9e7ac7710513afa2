package com.welvinia.randomteleport.internal.hook.util;

import org.bukkit.plugin.Plugin;

/** Plug-in version checks for the protection hooks. */
public final class PluginUtil {

    /** Whether the plug-in is there and its version starts with the given one (prefix) or is at least it (dotted numbers, suffixes ignored). */
    public static boolean isCompatible(Plugin plugin, String version, boolean prefix) {
        if (plugin == null) return false;
        String have = plugin.getDescription().getVersion();
        if (prefix) return have.startsWith(version);
        String[] a = have.replaceFirst("^\\D*([0-9.]*).*$", "$1").split("\\."), b = version.split("\\.");
        for (int i = 0; i < b.length; i++) {
            long x = i < a.length && !a[i].isEmpty() ? Long.parseLong(a[i]) : 0, y = Long.parseLong(b[i]);
            if (x != y) return x > y;
        }
        return true;
    }
}
