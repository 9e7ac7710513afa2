// Stand-in for WorldGuard 6: the flags.
package com.sk89q.worldguard.protection.flags;

public class DefaultFlag {
    public static final StateFlag BUILD = new StateFlag("build", true), BLOCK_BREAK = new StateFlag("block-break", true),
            BLOCK_PLACE = new StateFlag("block-place", true), USE = new StateFlag("use", true), INTERACT = new StateFlag("interact", true),
            OTHER_EXPLOSION = new StateFlag("other-explosion", false);
    public static final StateFlag[] flagsList = {BUILD, BLOCK_BREAK, BLOCK_PLACE, USE, INTERACT, OTHER_EXPLOSION};

    /**
     * WorldGuard gives null for an unknown name; this stub throws.
     */
    public static StateFlag fuzzyMatchFlag(String name) {
        for (StateFlag f : flagsList) if (f.getName().equalsIgnoreCase(name)) return f;
        throw new IllegalArgumentException("No flag " + name);
    }
}
