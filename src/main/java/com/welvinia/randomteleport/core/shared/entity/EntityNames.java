package com.welvinia.randomteleport.core.shared.entity;

import org.bukkit.entity.EntityType;

/**
 * Entity names as the server saves them.
 */
public final class EntityNames {

    /** The save id of the type (e.g. pig). */
    public static String nameOf(EntityType type) {
        return type.getName();
    }
}
