// Stand-in for the ASkyBlock plug-in: islands are created with the console line "askyisland".
package com.wasteofplastic.askyblock;

import java.util.Arrays;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_16_R3.TestServer;
import org.bukkit.plugin.java.JavaPlugin;

public class ASkyBlock extends JavaPlugin {
    @Override public void onEnable() {
        TestServer harness = TestServer.current();
        if (harness == null) return;
        harness.addLine("askyisland <world> <centre x> <centre z> <size> <owner> [member ...]", (w, l) -> {
            World world = Bukkit.getWorld(w[1]);
            if (world == null) throw new IllegalArgumentException("No world " + w[1]);
            Island island = new Island(new Location(world, Integer.parseInt(w[2]), 64, Integer.parseInt(w[3])), Integer.parseInt(w[4]),
                    Bukkit.getOfflinePlayer(w[5]).getUniqueId(), Arrays.stream(w, 6, w.length).map(p -> Bukkit.getOfflinePlayer(p).getUniqueId()).toList());
            ASkyBlockAPI.getInstance().islands.add(island);
            return "ASkyBlock: island of " + w[5] + " at " + w[2] + " " + w[3] + " in " + w[1] + ", size " + w[4]
                    + ", members " + String.join(" ", Arrays.asList(w).subList(6, w.length));
        });
    }
}
