// Stand-in (compile shape, not run) of CraftBukkit v1_8_R3: an entity.
package org.bukkit.craftbukkit.v1_8_R3.entity;

public class CraftEntity {
    public net.minecraft.server.v1_8_R3.Entity getHandle() { throw new UnsupportedOperationException(); }
}
