// Stand-in for PreciousStones: a field over a rectangle (all heights), its owner, allowed players and flags.
package net.sacredlabyrinth.Phaed.PreciousStones.field;

import java.util.List;
import java.util.Set;

public record Field(long id, String world, int minX, int minZ, int maxX, int maxZ, String owner, List<String> allowed, Set<FieldFlag> flags) {
    public long getId() { return id; }

    public boolean covers(String worldName, int x, int z) { return world.equals(worldName) && x >= minX && x <= maxX && z >= minZ && z <= maxZ; }
}
