// Stand-in for Residence: the residences by name.
package com.bekvon.bukkit.residence.protection;

import com.bekvon.bukkit.residence.api.ResidenceInterface;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.Location;

public class ResidenceManager implements ResidenceInterface {
    public final Map<String, ClaimedResidence> residences = new ConcurrentHashMap<>();

    @Override public ClaimedResidence getByLoc(Location l) {
        return residences.values().stream().filter(r -> r.getAreaArray()[0].contains(l)).findFirst().orElse(null);
    }

    @Override public ClaimedResidence getByName(String name) { return residences.get(name); }

    public static class ChunkRef {
        private final int x, z;
        ChunkRef(int x, int z) { this.x = x; this.z = z; }
        public int getX() { return x; }
        public int getZ() { return z; }
    }
}
