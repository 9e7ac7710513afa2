// Stand-in for WorldGuard 7: the plug-in; regions in memory, set with the console lines "region" and "rgmember".
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import java.util.Locale;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.craftbukkit.v1_16_R3.TestServer;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {
    /**
     * WorldGuard's LocalPlayer also carries the player's id and permissions; this record keeps
     * only the name.
     */
    public LocalPlayer wrapPlayer(Player player) { return new LocalPlayer(player.getName()); }

    /**
     * WorldGuard loads regions from storage; this stub keeps them in memory and, with a TestServer
     * running, adds the two console lines.
     */
    @Override public void onEnable() {
        TestServer harness = TestServer.current();
        if (harness == null) return;
        harness.addLine("region <world> <id> <x1> <y1> <z1> <x2> <y2> <z2> [priority] [owner...] [flag=allow|deny...]", (w, l) -> {
            int[] c = new int[6];
            for (int i = 0; i < 6; i++) c[i] = Integer.parseInt(w[3 + i]);
            int i = 9, priority = w.length > 9 && w[9].matches("-?\\d+") ? Integer.parseInt(w[i++]) : 0;
            ProtectedRegion r = new ProtectedRegion(w[2], BlockVector3.at(c[0], c[1], c[2]), BlockVector3.at(c[3], c[4], c[5]), priority);
            for (; i < w.length; i++) {
                String[] f = w[i].split("=", 2);
                if (f.length == 1) r.getOwners().add(f[0].toLowerCase(Locale.ROOT));
                else r.setFlag(Flags.fuzzyMatchFlag(f[0]), StateFlag.State.valueOf(f[1].toUpperCase(Locale.ROOT)));
            }
            regions(w[1]).addRegion(r);
            return "WorldGuard region " + r;
        });
        harness.addLine("rgmember <world> <id> <player>", (w, l) -> {
            ProtectedRegion r = regions(w[1]).getRegion(w[2]);
            if (r == null) throw new IllegalArgumentException("No region " + w[2]);
            r.getMembers().add(w[3].toLowerCase(Locale.ROOT));
            return "WorldGuard region " + r;
        });
    }

    private RegionManager regions(String name) {
        World world = getServer().getWorld(name);
        if (world == null) throw new IllegalArgumentException("No world " + name);
        return WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(world));
    }
}
