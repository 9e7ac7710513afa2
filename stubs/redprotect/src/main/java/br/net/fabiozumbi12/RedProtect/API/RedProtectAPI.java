// Stand-in for RedProtect's old static API.
package br.net.fabiozumbi12.RedProtect.API;

import br.net.fabiozumbi12.RedProtect.Region;
import org.bukkit.Location;

public class RedProtectAPI {
    /** The region at a place, or null. */
    public static Region getRegion(Location l) {
        for (Region r : Region.REGIONS)
            if (r.world().equals(l.getWorld().getName()) && l.getBlockX() >= r.minX() && l.getBlockX() <= r.maxX() && l.getBlockZ() >= r.minZ() && l.getBlockZ() <= r.maxZ()) return r;
        return null;
    }
}
