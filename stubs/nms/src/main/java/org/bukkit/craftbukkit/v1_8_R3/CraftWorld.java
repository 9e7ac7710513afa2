// Stand-in (compile shape, not run) of CraftBukkit v1_8_R3: a world.
package org.bukkit.craftbukkit.v1_8_R3;

public class CraftWorld {
    public net.minecraft.server.v1_8_R3.WorldServer getHandle() { throw new UnsupportedOperationException(); }
    public net.minecraft.server.v1_8_R3.TileEntity getTileEntityAt(int x, int y, int z) { throw new UnsupportedOperationException(); }
}
