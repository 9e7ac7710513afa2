// Stand-in for the GriefPrevention plug-in: claims in memory (console line "gpclaim"), allowBuild answers from them.
package me.ryanhamshire.GriefPrevention;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.TestServer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class GriefPrevention extends JavaPlugin {
    public static GriefPrevention instance;
    private final List<Claim> claims = new CopyOnWriteArrayList<>();

    private record Claim(String world, int x1, int z1, int x2, int z2, String owner, Set<UUID> trusted) {}

    /** null when the player may build there (no claim, or the claim's owner or trusted), else the reason. */
    public String allowBuild(Player player, Location location, Material material) {
        int x = location.getBlockX(), z = location.getBlockZ();
        // Unlike GriefPrevention, no player bypasses claims here (no ignore-claims mode or admin
        // override); only the trusted set, which the gpclaim line also gives the owner, lets a
        // player build.
        for (Claim c : claims)
            if (c.world.equals(location.getWorld().getName()) && x >= c.x1 && x <= c.x2 && z >= c.z1 && z <= c.z2
                    && !c.trusted.contains(player.getUniqueId()))
                return "That belongs to " + c.owner + ".";
        return null;
    }

    @Override public void onEnable() {
        instance = this;
        TestServer harness = TestServer.current();
        if (harness == null) return;
        harness.addLine("gpclaim <world> <x1> <z1> <x2> <z2> <owner> [trusted ...]", (w, l) -> {
            int[] n = Arrays.stream(w, 2, 6).mapToInt(Integer::parseInt).toArray();
            Set<UUID> trusted = Arrays.stream(w, 6, w.length).map(p -> Bukkit.getOfflinePlayer(p).getUniqueId()).collect(Collectors.toSet());
            claims.add(new Claim(w[1], Math.min(n[0], n[2]), Math.min(n[1], n[3]), Math.max(n[0], n[2]), Math.max(n[1], n[3]), w[6], trusted));
            return "GriefPrevention: claim of " + w[6] + " in " + w[1] + " x " + n[0] + ".." + n[2] + " z " + n[1] + ".." + n[3]
                    + ", trusted " + String.join(" ", Arrays.asList(w).subList(7, w.length));
        });
    }
}
