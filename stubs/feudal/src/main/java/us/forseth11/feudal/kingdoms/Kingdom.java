// Stand-in for Feudal: a kingdom and its members (the leader first).
package us.forseth11.feudal.kingdoms;

import java.util.List;
import java.util.UUID;

public record Kingdom(String name, List<UUID> members) { }
