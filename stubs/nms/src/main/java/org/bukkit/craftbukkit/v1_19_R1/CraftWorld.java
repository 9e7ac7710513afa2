// Stand-in (compile shape, not run) of CraftBukkit v1_19_R1: a world.
package org.bukkit.craftbukkit.v1_19_R1;

public class CraftWorld {
    public net.minecraft.server.level.WorldServer getHandle() { throw new UnsupportedOperationException(); }
}
