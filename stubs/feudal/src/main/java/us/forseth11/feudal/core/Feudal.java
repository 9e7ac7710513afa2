// Stand-in for Feudal: a kingdom claiming the chunks of a rectangle is made with the console line "kingdom".
package us.forseth11.feudal.core;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_16_R3.TestServer;
import org.bukkit.plugin.java.JavaPlugin;
import us.forseth11.feudal.kingdoms.Kingdom;
import us.forseth11.feudal.kingdoms.Land;

public class Feudal extends JavaPlugin {
    private static final Map<Land, Kingdom> LANDS = new ConcurrentHashMap<>();

    /** The kingdom owning the land, or null. */
    public static Kingdom getLandKingdom(Land land) { return LANDS.get(land); }

    @Override public void onEnable() {
        TestServer harness = TestServer.current();
        if (harness == null) return;
        harness.addLine("kingdom <world> <x1> <z1> <x2> <z2> <leader> [member ...]", (w, l) -> {
            if (Bukkit.getWorld(w[1]) == null) throw new IllegalArgumentException("No world " + w[1]);
            int x1 = Integer.parseInt(w[2]) >> 4, z1 = Integer.parseInt(w[3]) >> 4, x2 = Integer.parseInt(w[4]) >> 4, z2 = Integer.parseInt(w[5]) >> 4;
            Kingdom k = new Kingdom(w[6], Arrays.stream(w, 6, w.length).map(p -> Bukkit.getOfflinePlayer(p).getUniqueId()).toList());
            for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) LANDS.put(new Land(w[1], x, z), k);
            return "Feudal: kingdom " + w[6] + " claims chunks " + Math.min(x1, x2) + ".." + Math.max(x1, x2) + " x " + Math.min(z1, z2) + ".."
                    + Math.max(z1, z2) + " of " + w[1] + ", members " + String.join(" ", Arrays.asList(w).subList(6, w.length));
        });
    }
}
