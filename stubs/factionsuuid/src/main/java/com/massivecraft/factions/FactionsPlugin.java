// Stand-in for FactionsUUID (Factions 1.6.9.5-U): a faction claiming the chunks of a rectangle is made with the console line "faction".
package com.massivecraft.factions;

import java.util.Arrays;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_16_R3.TestServer;
import org.bukkit.plugin.java.JavaPlugin;

public class FactionsPlugin extends JavaPlugin {
    @Override public void onEnable() {
        TestServer harness = TestServer.current();
        if (harness == null) return;
        harness.addLine("faction <world> <x1> <z1> <x2> <z2> <admin> [member ...]", (w, l) -> {
            if (Bukkit.getWorld(w[1]) == null) throw new IllegalArgumentException("No world " + w[1]);
            int x1 = Integer.parseInt(w[2]) >> 4, z1 = Integer.parseInt(w[3]) >> 4, x2 = Integer.parseInt(w[4]) >> 4, z2 = Integer.parseInt(w[5]) >> 4;
            Faction f = Factions.getInstance().create(w[6]);
            for (int i = 6; i < w.length; i++) FPlayers.getInstance().get(Bukkit.getOfflinePlayer(w[i])).faction = f;
            f.admin = FPlayers.getInstance().get(Bukkit.getOfflinePlayer(w[6]));
            for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) Board.getInstance().claims.put(new FLocation(w[1], x, z), f);
            return "Factions: faction " + w[6] + " claims chunks " + Math.min(x1, x2) + ".." + Math.max(x1, x2) + " x " + Math.min(z1, z2) + ".."
                    + Math.max(z1, z2) + " of " + w[1] + ", players " + String.join(" ", Arrays.asList(w).subList(6, w.length));
        });
    }
}
