// Stand-in for WorldGuard 7: a cuboid region with an id, a priority, owners and members (player names) and flag states.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.flags.StateFlag;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ProtectedRegion {
    private final String id;
    private final int priority;
    private final BlockVector3 min, max;
    private final Set<String> owners = ConcurrentHashMap.newKeySet(), members = ConcurrentHashMap.newKeySet();
    private final Map<StateFlag, StateFlag.State> flags = new ConcurrentHashMap<>();

    public ProtectedRegion(String id, BlockVector3 a, BlockVector3 b, int priority) {
        this.id = id;
        this.priority = priority;
        min = BlockVector3.at(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()));
        max = BlockVector3.at(Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ()));
    }

    public String getId() { return id; }
    public int getPriority() { return priority; }
    public BlockVector3 getMinimumPoint() { return min; }
    public BlockVector3 getMaximumPoint() { return max; }
    public Set<String> getOwners() { return owners; }
    public Set<String> getMembers() { return members; }
    public boolean isMember(String player) { return owners.contains(player.toLowerCase()) || members.contains(player.toLowerCase()); }
    public StateFlag.State getFlag(StateFlag flag) { return flags.get(flag); }
    public void setFlag(StateFlag flag, StateFlag.State state) { flags.put(flag, state); }

    public boolean contains(BlockVector3 p) {
        return p.getX() >= min.getX() && p.getX() <= max.getX() && p.getY() >= min.getY()
                && p.getY() <= max.getY() && p.getZ() >= min.getZ() && p.getZ() <= max.getZ();
    }

    @Override public String toString() {
        return id + " " + min + " to " + max + ", priority " + priority + ", owners " + owners + ", members " + members + ", flags " + flags;
    }
}
