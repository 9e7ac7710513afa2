// Stand-in for the CraftBukkit 1.16.5 chunk and its snapshots.
package org.bukkit.craftbukkit.v1_16_R3;

import java.util.Map;
import org.bukkit.ChunkSnapshot;
import org.bukkit.Material;
import org.bukkit.World;

public final class CraftChunk implements org.bukkit.Chunk {
    private final CraftWorld world;
    private final int x, z;

    CraftChunk(CraftWorld world, int x, int z) { this.world = world; this.x = x; this.z = z; }

    @Override public int getX() { return x; }
    @Override public int getZ() { return z; }
    @Override public World getWorld() { return world; }
    @Override public boolean isLoaded() { return world.isChunkLoaded(x, z); }
    @Override public String toString() { return "CraftChunk{" + world.getName() + "," + x + "," + z + "}"; }

    /** The blocks as they are now; later changes do not show. Block x and z must be 0..15. */
    @Override public ChunkSnapshot getChunkSnapshot() {
        Map<Integer, Material> changed = world.changesIn(x, z);
        return new ChunkSnapshot() {
            @Override public int getX() { return x; }
            @Override public int getZ() { return z; }
            @Override public String getWorldName() { return world.getName(); }

            @Override public Material getBlockType(int bx, int y, int bz) {
                if ((bx | bz) >>> 4 != 0) throw new IndexOutOfBoundsException("Block " + bx + "," + bz + " is outside a chunk");
                if (y < 0 || y > 255) return Material.AIR;
                Material m = changed.get(CraftWorld.localKey(bx, y, bz));
                return m != null ? m : world.generate(x << 4 | bx, y, z << 4 | bz);
            }

            @Override public int getHighestBlockYAt(int bx, int bz) {
                for (int y = 255; y >= 0; y--) if (getBlockType(bx, y, bz) != Material.AIR) return y;
                return -1;
            }
        };
    }
}
