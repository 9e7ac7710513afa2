package com.welvinia.randomteleport.priority;

import java.util.Map;

import org.bukkit.event.EventPriority;

public interface PriorityRegistry {
    /**
     * Gets the internal Map.
     *
     * @return the internal Map of priorities by name
     */
    Map<String, EventPriority> getAll();

    /**
     * Register a new {@link EventPriority} with the internal Map.
     *
     * @param name the name to register the priority under
     * @param p    the priority for the given name
     * @return the resulting Map
     */
    Map<String, EventPriority> register(String name,
            EventPriority p);

    /**
     * Removes the priority registered under a name.
     *
     * @param name the name that registered a priority
     * @return the resulting Map
     */
    Map<String, EventPriority> unregister(String name);
}
