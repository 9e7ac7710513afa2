// Stand-in for the PlotSquared plug-in (legacy API): the console line "plot" adds a plot and makes its world a plot world.
package com.intellectualcrafters.plot;

import com.intellectualcrafters.plot.object.Plot;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_16_R3.TestServer;
import org.bukkit.plugin.java.JavaPlugin;

public class PS extends JavaPlugin {
    private static PS instance;
    /** The plots by plot world name. */
    public final Map<String, List<Plot>> plots = new ConcurrentHashMap<>();

    public static PS get() { return instance; }

    @Override public void onEnable() {
        instance = this;
        TestServer harness = TestServer.current();
        if (harness == null) return;
        harness.addLine("plot <world> <x1> <z1> <x2> <z2> <owner> [member ...]", (w, l) -> {
            if (Bukkit.getWorld(w[1]) == null) throw new IllegalArgumentException("No world " + w[1]);
            int[] n = Arrays.stream(w, 2, 6).mapToInt(Integer::parseInt).toArray();
            HashSet<UUID> members = Arrays.stream(w, 7, w.length).map(p -> Bukkit.getOfflinePlayer(p).getUniqueId()).collect(Collectors.toCollection(HashSet::new));
            plots.computeIfAbsent(w[1], k -> new CopyOnWriteArrayList<>()).add(new Plot(Math.min(n[0], n[2]), Math.min(n[1], n[3]),
                    Math.max(n[0], n[2]), Math.max(n[1], n[3]), Bukkit.getOfflinePlayer(w[6]).getUniqueId(), members));
            return "PlotSquared: plot of " + w[6] + " in " + w[1] + " x " + n[0] + ".." + n[2] + " z " + n[1] + ".." + n[3]
                    + ", members " + String.join(" ", Arrays.asList(w).subList(7, w.length)) + "; " + w[1] + " is a plot world";
        });
    }
}
