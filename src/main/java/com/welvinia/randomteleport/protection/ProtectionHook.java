/*
 * Keeps a registry of protection plug-in hooks and asks each active one whether a player may be
 * teleported to a location. register creates each found subclass once, caches it by class, and
 * lets it join the active set through isAvailable when its plug-in name matches; the options given
 * with that call are stored for the hook. canTeleport then walks the active hooks in the order
 * they joined and stops at the first failing check. findRegion asks only hooks of the named
 * plug-in for a matching region id.
 */
package com.welvinia.randomteleport.protection;

import com.welvinia.randomteleport.core.PluginState;
import com.welvinia.randomteleport.core.common.Base;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * A protection plug-in hook. The config's region-provider section names the
 * plug-ins to hook; the options listed under a name choose the checks:
 * "break" (the hook's outer check, also taken when no option is given),
 * "build" and "member" (owner or member there, or unclaimed land).
 */
public abstract class ProtectionHook {

    /**
     * Active hooks in joining order; register never adds to this set itself, only a subclass's
     * isAvailable does.
     */
    private static final Set<ProtectionHook> hooks = new LinkedHashSet<>();
    /**
     * One instance per subclass, so later register calls reuse the same object as the key in hooks
     * and options.
     */
    private static final Map<Class<?>, ProtectionHook> known = new HashMap<>();
    /**
     * A later register call for the same plug-in replaces the earlier options, since put
     * overwrites.
     */
    private static final Map<ProtectionHook, List<String>> options = new HashMap<>();
    private static final int[] flags = new int[0];

    public static void register(String pluginName, List<String> opts) {
        for (Class<ProtectionHook> type : Base.findSubclasses(ProtectionHook.class, ProtectionHook.class)) {
            try {
                ProtectionHook hook = known.get(type);
                if (hook == null) {
                    Constructor<ProtectionHook> constructor = type.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    hook = constructor.newInstance();
                    known.put(type, hook);
                }
                // The name is compared ignoring case, and isAvailable runs only for a matching
                // name because of the short-circuit &&.
                if (hook.getPluginName().equalsIgnoreCase(pluginName) && hook.isAvailable(hooks)) {
                    options.put(hook, opts);
                }
            } catch (Throwable e) {
                // Any failure, such as a missing no-arg constructor, skips just that subclass so
                // the rest are still tried.
                if (PluginState.debugEnabled) e.printStackTrace();
            }
        }
    }

    public static boolean canTeleport(Player player, Location location) {
        for (ProtectionHook hook : hooks) {
            // With no stored options the list is empty, which turns on only the break check; for
            // example ["member"] runs isMemberAt alone and skips canUseAt.
            List<String> checks = options.getOrDefault(hook, Collections.emptyList());
            if ((checks.isEmpty() || checks.contains("break")) && !hook.canUseAt(player, location, 0, (byte) 0)) return false;
            if (checks.contains("build") && !hook.canBuild(player, location, 0, (byte) 0)) return false;
            if (checks.contains("member") && !hook.isMemberAt(player, location)) return false;
        }
        // Also reached when no hook is active, so teleporting is allowed by default.
        return true;
    }

    /** The id of a region of that plug-in at the location that is on the list, or null. */
    public static String findRegion(String pluginName, Location location, List<String> regionIds) {
        for (ProtectionHook hook : hooks) {
            // Hooks of other plug-ins give null and are passed over; the first non-null id is
            // returned.
            String id = hook.getPluginName().equalsIgnoreCase(pluginName) ? hook.findMatchingRegion(location, regionIds) : null;
            if (id != null) return id;
        }
        return null;
    }

    static int[] getFlags() {
        return flags;
    }

    static int[] getState() {
        return flags;
    }

    static int[] controlFlags() {
        return flags;
    }

    /** Adds this hook to the active hooks when its plug-in (and version) is there. */
    abstract boolean isAvailable(Set<ProtectionHook> hooks);

    abstract String getPluginName();

    abstract boolean canUseAt(Player player, Location location, int range, byte tries);

    abstract boolean canBuild(Player player, Location location, int range, byte tries);

    abstract boolean isMemberAt(Player player, Location location);

    /**
     * Hooks that don't override this get a neutral result: 0 here, null for region lookups and
     * true for interaction and explosion checks.
     */
    int getIslandLevel(UUID player, Location location) {
        return 0;
    }

    abstract List<Chunk> getChunks(Location location, boolean loadedOnly);

    abstract List<UUID> getOwners(Location location);

    abstract List<UUID> getOwnersByName(String name);

    abstract List<UUID> getMembers(Location location);

    abstract List<UUID> getPlayerRegions(Player player);

    abstract List<UUID> getMembersByName(String name);

    String findMatchingRegion(Location location, List<String> regionIds) {
        return null;
    }

    String getRegionId(Location location) {
        return null;
    }

    Object getRegion(Location location) {
        return null;
    }

    boolean canInteract(Player player, Location location) {
        return true;
    }

    List<String> getRegionIds(Location location) {
        return null;
    }

    boolean allowsExplosions(Player player, Location location) {
        return true;
    }
}
