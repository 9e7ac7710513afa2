// Stand-in (compile shape, not run) of CraftBukkit v1_7_R4: a world.
package org.bukkit.craftbukkit.v1_7_R4;

public class CraftWorld {
    public net.minecraft.server.v1_7_R4.WorldServer getHandle() { throw new UnsupportedOperationException(); }
    public net.minecraft.server.v1_7_R4.TileEntity getTileEntityAt(int x, int y, int z) { throw new UnsupportedOperationException(); }
}
