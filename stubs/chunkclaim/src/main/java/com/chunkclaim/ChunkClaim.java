// Stand-in for ChunkClaim (a chunk-claim plug-in keyed by owner name; API of our own): claims are made with the console line "chunkclaim".
package com.chunkclaim;

import java.util.AbstractMap;
import java.util.Arrays;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_16_R3.TestServer;
import org.bukkit.plugin.java.JavaPlugin;

public class ChunkClaim extends JavaPlugin {
    private static ChunkClaim instance;
    private final ClaimManager claimManager = new ClaimManager();

    public static ChunkClaim getInstance() { return instance; }

    public ClaimManager getClaimManager() { return claimManager; }

    @Override public void onEnable() {
        instance = this;
        TestServer harness = TestServer.current();
        if (harness == null) return;
        harness.addLine("chunkclaim <world> <x1> <z1> <x2> <z2> <owner> [trusted ...]", (w, l) -> {
            World world = Bukkit.getWorld(w[1]);
            if (world == null) throw new IllegalArgumentException("No world " + w[1]);
            int x1 = Integer.parseInt(w[2]), z1 = Integer.parseInt(w[3]), x2 = Integer.parseInt(w[4]), z2 = Integer.parseInt(w[5]);
            ClaimProfile profile = claimManager.getProfile(w[6]);
            profile.home = new Location(world, (x1 + x2) / 2 + 0.5, 64, (z1 + z2) / 2 + 0.5);
            Arrays.stream(w, 7, w.length).forEach(p -> profile.getTrusted().add(Bukkit.getOfflinePlayer(p).getUniqueId()));
            for (int x = Math.min(x1, x2) >> 4; x <= Math.max(x1, x2) >> 4; x++)
                for (int z = Math.min(z1, z2) >> 4; z <= Math.max(z1, z2) >> 4; z++) {
                    ChunkKey key = new ChunkKey(w[1], x, z);
                    ClaimManager.CLAIMS.put(key, new AbstractMap.SimpleImmutableEntry<>(profile.getName(), key));
                }
            return "ChunkClaim: " + w[6] + " claims the chunks from " + x1 + " " + z1 + " to " + x2 + " " + z2 + " in " + w[1]
                    + ", trusted " + String.join(" ", Arrays.asList(w).subList(7, w.length));
        });
    }
}
