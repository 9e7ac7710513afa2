// Stand-in for LegacyFactions: a faction claiming the chunks of a rectangle is made with the console line "legacyfaction".
package net.redstoneore.legacyfactions;

import java.util.Arrays;
import net.redstoneore.legacyfactions.entity.Board;
import net.redstoneore.legacyfactions.entity.FPlayerColl;
import net.redstoneore.legacyfactions.entity.Faction;
import net.redstoneore.legacyfactions.entity.FactionColl;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_16_R3.TestServer;
import org.bukkit.plugin.java.JavaPlugin;

public class LegacyFactions extends JavaPlugin {
    @Override public void onEnable() {
        TestServer harness = TestServer.current();
        if (harness == null) return;
        harness.addLine("legacyfaction <world> <x1> <z1> <x2> <z2> <admin> [member ...]", (w, l) -> {
            if (Bukkit.getWorld(w[1]) == null) throw new IllegalArgumentException("No world " + w[1]);
            int x1 = Integer.parseInt(w[2]) >> 4, z1 = Integer.parseInt(w[3]) >> 4, x2 = Integer.parseInt(w[4]) >> 4, z2 = Integer.parseInt(w[5]) >> 4;
            Faction f = FactionColl.get().create(w[6]);
            for (int i = 6; i < w.length; i++) FPlayerColl.get(Bukkit.getOfflinePlayer(w[i])).join(f, i == 6);
            for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) Board.get().claim(new FLocation(w[1], x, z), f);
            return "LegacyFactions: faction " + w[6] + " claims chunks " + Math.min(x1, x2) + ".." + Math.max(x1, x2) + " x " + Math.min(z1, z2) + ".."
                    + Math.max(z1, z2) + " of " + w[1] + ", players " + String.join(" ", Arrays.asList(w).subList(6, w.length));
        });
    }
}
