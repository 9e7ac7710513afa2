// Stand-in for BentoBox: the islands, looked up by place or player.
package world.bentobox.bentobox.managers;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.Location;
import org.bukkit.World;
import world.bentobox.bentobox.database.objects.Island;

public class IslandsManager {
    public final List<Island> islands = new CopyOnWriteArrayList<>();

    public Optional<Island> getIslandAt(Location l) {
        return islands.stream().filter(i -> i.getCenter().getWorld() == l.getWorld() && Math.abs(l.getBlockX() - i.getCenter().getBlockX()) <= i.getRange()
                && Math.abs(l.getBlockZ() - i.getCenter().getBlockZ()) <= i.getRange()).findFirst();
    }

    /** The owner of the island the player belongs to in that world, or null. */
    public UUID getOwner(World world, UUID player) {
        return islands.stream().filter(i -> i.getCenter().getWorld() == world && i.getMembers().containsKey(player)).map(Island::getOwner).findFirst().orElse(null);
    }

    /** Everyone on the island of that owner in that world. */
    public Set<UUID> getMembers(World world, UUID owner) {
        return islands.stream().filter(i -> i.getCenter().getWorld() == world && owner.equals(i.getOwner())).findFirst().map(i -> i.getMembers().keySet()).orElse(Set.of());
    }
}
