// Stand-in (compile shape, not run) of CraftBukkit v1_17_R1: an entity.
package org.bukkit.craftbukkit.v1_17_R1.entity;

public class CraftEntity {
    public net.minecraft.world.entity.Entity getHandle() { throw new UnsupportedOperationException(); }
}
