// Stand-in for Towny: a chunk claimed by a town, with the town's residents (the mayor among them).
package com.palmergames.bukkit.towny.object;

import java.util.Set;
import java.util.UUID;

public record TownBlock(String town, Set<UUID> residents) {}
