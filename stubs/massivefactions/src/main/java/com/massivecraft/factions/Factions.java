// Stand-in for Factions 2.x (MassiveCraft): a faction claiming the chunks of a rectangle is made with the console line "faction".
package com.massivecraft.factions;

import com.massivecraft.factions.entity.BoardColl;
import com.massivecraft.factions.entity.Faction;
import com.massivecraft.factions.entity.FactionColl;
import com.massivecraft.factions.entity.MPlayer;
import com.massivecraft.massivecore.ps.PS;
import java.util.Arrays;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_16_R3.TestServer;
import org.bukkit.plugin.java.JavaPlugin;

public class Factions extends JavaPlugin {
    @Override public void onEnable() {
        TestServer harness = TestServer.current();
        // Without a TestServer this enable does nothing, unlike the real plugin, which sets up its
        // data and commands when it is enabled.
        if (harness == null) return;
        harness.addLine("faction <world> <x1> <z1> <x2> <z2> <leader> [member ...]", (w, l) -> {
            if (Bukkit.getWorld(w[1]) == null) throw new IllegalArgumentException("No world " + w[1]);
            int x1 = Integer.parseInt(w[2]) >> 4, z1 = Integer.parseInt(w[3]) >> 4, x2 = Integer.parseInt(w[4]) >> 4, z2 = Integer.parseInt(w[5]) >> 4;
            Faction f = FactionColl.get().create(w[6], Bukkit.getOfflinePlayer(w[6]).getUniqueId());
            for (int i = 6; i < w.length; i++) MPlayer.get(Bukkit.getOfflinePlayer(w[i])).join(f);
            for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) BoardColl.get().claim(new PS(w[1], x, z), f);
            return "Factions: faction " + w[6] + " claims chunks " + Math.min(x1, x2) + ".." + Math.max(x1, x2) + " x " + Math.min(z1, z2) + ".."
                    + Math.max(z1, z2) + " of " + w[1] + ", players " + String.join(" ", Arrays.asList(w).subList(6, w.length));
        });
    }
}
