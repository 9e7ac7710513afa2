// Stand-in (compile shape, not run) of CraftBukkit v1_11_R1: a world.
package org.bukkit.craftbukkit.v1_11_R1;

public class CraftWorld {
    public net.minecraft.server.v1_11_R1.WorldServer getHandle() { throw new UnsupportedOperationException(); }
    public net.minecraft.server.v1_11_R1.TileEntity getTileEntityAt(int x, int y, int z) { throw new UnsupportedOperationException(); }
}
