// Stand-in for the Residence plug-in: residences in memory, created with the console line "residence".
package com.bekvon.bukkit.residence;

import com.bekvon.bukkit.residence.api.ResidenceInterface;
import com.bekvon.bukkit.residence.api.ResidencePlayerInterface;
import com.bekvon.bukkit.residence.protection.ClaimedResidence;
import com.bekvon.bukkit.residence.protection.CuboidArea;
import com.bekvon.bukkit.residence.protection.ResidenceManager;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_16_R3.TestServer;
import org.bukkit.plugin.java.JavaPlugin;

public class Residence extends JavaPlugin {
    private final ResidenceManager manager = new ResidenceManager();

    public ResidenceInterface getResidenceManagerAPI() { return manager; }

    /** The names of the residences a player owns. */
    public ResidencePlayerInterface getPlayerManagerAPI() {
        return uuid -> manager.residences.entrySet().stream().filter(e -> e.getValue().getOwnerUUID().equals(uuid)).map(Map.Entry::getKey).toList();
    }

    @Override public void onEnable() {
        TestServer harness = TestServer.current();
        if (harness == null) return;
        harness.addLine("residence <name> <world> <x1> <z1> <x2> <z2> <owner> [member ...]", (w, l) -> {
            int[] n = Arrays.stream(w, 3, 7).mapToInt(Integer::parseInt).toArray();
            Set<UUID> members = Arrays.stream(w, 8, w.length).map(p -> Bukkit.getOfflinePlayer(p).getUniqueId()).collect(Collectors.toSet());
            CuboidArea area = new CuboidArea(w[2], Math.min(n[0], n[2]), Math.min(n[1], n[3]), Math.max(n[0], n[2]), Math.max(n[1], n[3]));
            manager.residences.put(w[1], new ClaimedResidence(Bukkit.getOfflinePlayer(w[7]).getUniqueId(), members, area));
            return "Residence: " + w[1] + " of " + w[7] + " in " + w[2] + " x " + n[0] + ".." + n[2] + " z " + n[1] + ".." + n[3]
                    + ", members " + String.join(" ", Arrays.asList(w).subList(8, w.length));
        });
    }
}
