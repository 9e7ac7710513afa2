// Stand-in for the Bukkit API: legacy spawn egg data.
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;

public class SpawnEgg extends MaterialData {
    private EntityType type;

    public SpawnEgg(EntityType type) { super(Material.PIG_SPAWN_EGG, (byte) 0); this.type = type; }

    public EntityType getSpawnedType() { return type; }
    public void setSpawnedType(EntityType type) { this.type = type; }
}
