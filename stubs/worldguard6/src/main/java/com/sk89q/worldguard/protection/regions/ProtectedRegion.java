// Stand-in for WorldGuard 6: a cuboid region with an id, a priority, owners and members (player names) and flag states.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldguard.protection.flags.StateFlag;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ProtectedRegion {
    private final String id;
    private final int priority;
    private final BlockVector min, max;
    private final Set<String> owners = ConcurrentHashMap.newKeySet(), members = ConcurrentHashMap.newKeySet();
    private final Map<StateFlag, StateFlag.State> flags = new ConcurrentHashMap<>();

    /**
     * WorldGuard checks that an id is valid and lowers its case; this stub keeps any id as given,
     * and its owners and members are plain name sets.
     */
    public ProtectedRegion(String id, BlockVector a, BlockVector b, int priority) {
        this.id = id;
        this.priority = priority;
        min = new BlockVector(Math.min(a.getBlockX(), b.getBlockX()), Math.min(a.getBlockY(), b.getBlockY()), Math.min(a.getBlockZ(), b.getBlockZ()));
        max = new BlockVector(Math.max(a.getBlockX(), b.getBlockX()), Math.max(a.getBlockY(), b.getBlockY()), Math.max(a.getBlockZ(), b.getBlockZ()));
    }

    public String getId() { return id; }
    public int getPriority() { return priority; }
    public BlockVector getMinimumPoint() { return min; }
    public BlockVector getMaximumPoint() { return max; }
    public Set<String> getOwners() { return owners; }
    public Set<String> getMembers() { return members; }
    public boolean isMember(String player) { return owners.contains(player.toLowerCase()) || members.contains(player.toLowerCase()); }
    public StateFlag.State getFlag(StateFlag flag) { return flags.get(flag); }
    public void setFlag(StateFlag flag, StateFlag.State state) { flags.put(flag, state); }

    public boolean contains(Vector p) {
        return p.getBlockX() >= min.getBlockX() && p.getBlockX() <= max.getBlockX() && p.getBlockY() >= min.getBlockY()
                && p.getBlockY() <= max.getBlockY() && p.getBlockZ() >= min.getBlockZ() && p.getBlockZ() <= max.getBlockZ();
    }

    @Override public String toString() {
        return id + " " + min + " to " + max + ", priority " + priority + ", owners " + owners + ", members " + members + ", flags " + flags;
    }
}
