// Stand-in (compile shape, not run) of CraftBukkit v1_13_R2: an entity.
package org.bukkit.craftbukkit.v1_13_R2.entity;

public class CraftEntity {
    public net.minecraft.server.v1_13_R2.Entity getHandle() { throw new UnsupportedOperationException(); }
}
