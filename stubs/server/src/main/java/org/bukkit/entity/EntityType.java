// Stand-in for the Bukkit API: entity types (a few).
package org.bukkit.entity;

/**
 * Only twelve types; fromName returns null for all others.
 */
public enum EntityType {
    DROPPED_ITEM("item"), PLAYER("player"), PIG("pig"), COW("cow"), SHEEP("sheep"), CHICKEN("chicken"),
    ZOMBIE("zombie"), SKELETON("skeleton"), CREEPER("creeper"), SPIDER("spider"), BLAZE("blaze"),
    MUSHROOM_COW("mooshroom");

    private final String name;

    EntityType(String name) { this.name = name; }

    public String getName() { return name; }

    public static EntityType fromName(String name) {
        for (EntityType t : values()) if (t.name.equalsIgnoreCase(name)) return t;
        return null;
    }
}
