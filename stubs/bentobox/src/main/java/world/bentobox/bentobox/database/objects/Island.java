// Stand-in for BentoBox: a square island, its owner and its members by rank.
package world.bentobox.bentobox.database.objects;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.Location;

public class Island {
    public static final int OWNER = 1000, MEMBER = 500;
    private final Location center;
    private final int range;
    private final UUID owner;
    private final Map<UUID, Integer> members = new ConcurrentHashMap<>();

    public Island(Location center, int range, UUID owner) {
        this.center = center; this.range = range; this.owner = owner;
        members.put(owner, OWNER);
    }

    public Location getCenter() { return center; }
    public int getRange() { return range; }
    public UUID getOwner() { return owner; }
    public Map<UUID, Integer> getMembers() { return members; }
}
