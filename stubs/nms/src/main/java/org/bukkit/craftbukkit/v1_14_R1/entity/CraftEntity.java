// Stand-in (compile shape, not run) of CraftBukkit v1_14_R1: an entity.
package org.bukkit.craftbukkit.v1_14_R1.entity;

public class CraftEntity {
    public net.minecraft.server.v1_14_R1.Entity getHandle() { throw new UnsupportedOperationException(); }
}
