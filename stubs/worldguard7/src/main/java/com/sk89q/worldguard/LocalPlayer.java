// Stand-in for WorldGuard 7: a player as WorldGuard sees it.
package com.sk89q.worldguard;

public record LocalPlayer(String getName) {}
