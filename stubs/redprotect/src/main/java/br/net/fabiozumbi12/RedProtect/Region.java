// Stand-in for RedProtect: a region over a rectangle (all heights) and the players who may build in it (leader and members).
package br.net.fabiozumbi12.RedProtect;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.entity.Player;

public record Region(String world, int minX, int minZ, int maxX, int maxZ, List<UUID> builders) {
    public static final List<Region> REGIONS = new CopyOnWriteArrayList<>();

    public boolean canBuild(Player p) { return builders.contains(p.getUniqueId()); }
}
