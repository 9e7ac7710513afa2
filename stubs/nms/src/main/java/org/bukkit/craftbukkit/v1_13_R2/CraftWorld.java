// Stand-in (compile shape, not run) of CraftBukkit v1_13_R2: a world.
package org.bukkit.craftbukkit.v1_13_R2;

public class CraftWorld {
    public net.minecraft.server.v1_13_R2.WorldServer getHandle() { throw new UnsupportedOperationException(); }
    public net.minecraft.server.v1_13_R2.TileEntity getTileEntityAt(int x, int y, int z) { throw new UnsupportedOperationException(); }
}
