// Stand-in for the PlotSquared plug-in (current API): the console line "plot" adds a plot and makes its world a plot area.
package com.plotsquared.core;

import com.plotsquared.core.plot.Plot;
import com.plotsquared.core.plot.PlotArea;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_16_R3.TestServer;
import org.bukkit.plugin.java.JavaPlugin;

public class PlotSquared extends JavaPlugin {
    private static PlotSquared instance;
    /** The plot areas by world name. */
    public final Map<String, PlotArea> areas = new ConcurrentHashMap<>();

    public static PlotSquared get() { return instance; }

    @Override public void onEnable() {
        instance = this;
        TestServer harness = TestServer.current();
        if (harness == null) return;
        harness.addLine("plot <world> <x1> <z1> <x2> <z2> <owner> [member ...]", (w, l) -> {
            if (Bukkit.getWorld(w[1]) == null) throw new IllegalArgumentException("No world " + w[1]);
            int[] n = Arrays.stream(w, 2, 6).mapToInt(Integer::parseInt).toArray();
            Set<UUID> members = Arrays.stream(w, 7, w.length).map(p -> Bukkit.getOfflinePlayer(p).getUniqueId()).collect(Collectors.toSet());
            areas.computeIfAbsent(w[1], k -> new PlotArea()).plots.add(new Plot(w[1], Math.min(n[0], n[2]), Math.min(n[1], n[3]), Math.max(n[0], n[2]),
                    Math.max(n[1], n[3]), Bukkit.getOfflinePlayer(w[6]).getUniqueId(), members));
            return "PlotSquared: plot of " + w[6] + " in " + w[1] + " x " + n[0] + ".." + n[2] + " z " + n[1] + ".." + n[3]
                    + ", members " + String.join(" ", Arrays.asList(w).subList(7, w.length)) + "; " + w[1] + " is a plot world";
        });
    }
}
