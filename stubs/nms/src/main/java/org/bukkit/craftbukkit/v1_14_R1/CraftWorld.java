// Stand-in (compile shape, not run) of CraftBukkit v1_14_R1: a world.
package org.bukkit.craftbukkit.v1_14_R1;

public class CraftWorld {
    public net.minecraft.server.v1_14_R1.WorldServer getHandle() { throw new UnsupportedOperationException(); }
}
