// Stand-in (compile shape, not run) of CraftBukkit v1_7_R4: an entity.
package org.bukkit.craftbukkit.v1_7_R4.entity;

public class CraftEntity {
    public net.minecraft.server.v1_7_R4.Entity getHandle() { throw new UnsupportedOperationException(); }
}
