// Stand-in for the Towny plug-in: the console line "town" claims the chunks of an area as town blocks of a town.
package com.palmergames.bukkit.towny;

import com.palmergames.bukkit.towny.object.TownBlock;
import com.palmergames.bukkit.towny.object.WorldCoord;
import java.util.Arrays;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_16_R3.TestServer;
import org.bukkit.plugin.java.JavaPlugin;

public class Towny extends JavaPlugin {
    @Override public void onEnable() {
        TestServer harness = TestServer.current();
        if (harness == null) return;
        harness.addLine("town <name> <world> <x1> <z1> <x2> <z2> <mayor> [resident ...]", (w, l) -> {
            int[] n = Arrays.stream(w, 3, 7).mapToInt(Integer::parseInt).toArray();
            Set<UUID> residents = Arrays.stream(w, 7, w.length).map(p -> Bukkit.getOfflinePlayer(p).getUniqueId()).collect(Collectors.toSet());
            TownBlock block = new TownBlock(w[1], residents);
            int count = 0;
            for (int x = Math.min(n[0], n[2]) >> 4; x <= Math.max(n[0], n[2]) >> 4; x++)
                for (int z = Math.min(n[1], n[3]) >> 4; z <= Math.max(n[1], n[3]) >> 4; z++, count++)
                    TownyUniverse.getInstance().townBlocks.put(new WorldCoord(w[2], x, z), block);
            return "Towny: town " + w[1] + " of mayor " + w[7] + " has " + count + " town blocks in " + w[2] + ", residents " + String.join(" ", Arrays.asList(w).subList(7, w.length));
        });
    }
}
