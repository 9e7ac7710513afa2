// Stand-in for WorldGuard 7: a flag that a region sets to allow or deny.
package com.sk89q.worldguard.protection.flags;

public class StateFlag {
    public enum State { ALLOW, DENY }

    private final String name;
    private final boolean membership;

    /** membership: where a region leaves the flag unset, only the region's owners and members pass it. */
    public StateFlag(String name, boolean membership) { this.name = name; this.membership = membership; }

    public String getName() { return name; }
    public boolean usesMembership() { return membership; }
    @Override public String toString() { return name; }
}
