// Stand-in (compile shape, not run) of CraftBukkit v1_18_R2: a world.
package org.bukkit.craftbukkit.v1_18_R2;

public class CraftWorld {
    public net.minecraft.server.level.WorldServer getHandle() { throw new UnsupportedOperationException(); }
}
