package com.welvinia.randomteleport.core.common.sound;

import org.bukkit.Sound;

/**
 * Sounds by name.
 */
public final class SoundRegistry {

    /** The sound of that name (any case), or null when the server has none. */
    public static Sound find(String name) {
        try {
            return Sound.valueOf(name.trim().toUpperCase());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
