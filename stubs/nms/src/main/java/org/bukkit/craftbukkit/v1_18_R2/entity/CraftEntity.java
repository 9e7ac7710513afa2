// Stand-in (compile shape, not run) of CraftBukkit v1_18_R2: an entity.
package org.bukkit.craftbukkit.v1_18_R2.entity;

public class CraftEntity {
    public net.minecraft.world.entity.Entity getHandle() { throw new UnsupportedOperationException(); }
}
