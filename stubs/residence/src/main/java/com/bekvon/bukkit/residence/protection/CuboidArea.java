// Stand-in for Residence: the area of a residence (all heights).
package com.bekvon.bukkit.residence.protection;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Location;

public record CuboidArea(String world, int x1, int z1, int x2, int z2) {
    boolean contains(Location l) {
        return l.getWorld().getName().equals(world) && l.getBlockX() >= x1 && l.getBlockX() <= x2 && l.getBlockZ() >= z1 && l.getBlockZ() <= z2;
    }

    public List<ResidenceManager.ChunkRef> getChunks() {
        List<ResidenceManager.ChunkRef> chunks = new ArrayList<>();
        for (int x = x1 >> 4; x <= x2 >> 4; x++) for (int z = z1 >> 4; z <= z2 >> 4; z++) chunks.add(new ResidenceManager.ChunkRef(x, z));
        return chunks;
    }
}
