// Stand-in for the WorldBorder plug-in: borders by world name in memory, set with the console line "wb".
package com.wimbli.WorldBorder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.craftbukkit.v1_16_R3.TestServer;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldBorder extends JavaPlugin {
    private final Map<String, BorderData> borders = new ConcurrentHashMap<>();

    /** The border set for the world, or null. */
    public BorderData getWorldBorder(String worldName) { return borders.get(worldName); }

    @Override public void onEnable() {
        TestServer harness = TestServer.current();
        if (harness == null) return;
        harness.addLine("wb <world> <radiusX> <radiusZ> [x] [z]", (w, l) -> {
            BorderData b = new BorderData(w.length > 5 ? Double.parseDouble(w[4]) : 0, w.length > 5 ? Double.parseDouble(w[5]) : 0,
                    Integer.parseInt(w[2]), Integer.parseInt(w[3]));
            borders.put(w[1], b);
            return "WorldBorder of " + w[1] + ": " + b;
        });
    }
}
