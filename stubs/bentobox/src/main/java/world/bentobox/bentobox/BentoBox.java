// Stand-in for the BentoBox plug-in: islands are created with the console line "bentoisland".
package world.bentobox.bentobox;

import java.util.Arrays;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_16_R3.TestServer;
import org.bukkit.plugin.java.JavaPlugin;
import world.bentobox.bentobox.database.objects.Island;
import world.bentobox.bentobox.managers.IslandsManager;

public class BentoBox extends JavaPlugin {
    private static BentoBox instance;
    private final IslandsManager islands = new IslandsManager();

    public static BentoBox getInstance() { return instance; }
    public IslandsManager getIslands() { return islands; }

    @Override public void onEnable() {
        instance = this;
        TestServer harness = TestServer.current();
        if (harness == null) return;
        harness.addLine("bentoisland <world> <centre x> <centre z> <range> <owner> [member ...]", (w, l) -> {
            World world = Bukkit.getWorld(w[1]);
            if (world == null) throw new IllegalArgumentException("No world " + w[1]);
            Island island = new Island(new Location(world, Integer.parseInt(w[2]), 64, Integer.parseInt(w[3])), Integer.parseInt(w[4]), Bukkit.getOfflinePlayer(w[5]).getUniqueId());
            Arrays.stream(w, 6, w.length).forEach(p -> island.getMembers().put(Bukkit.getOfflinePlayer(p).getUniqueId(), Island.MEMBER));
            islands.islands.add(island);
            return "BentoBox: island of " + w[5] + " at " + w[2] + " " + w[3] + " in " + w[1] + ", range " + w[4]
                    + ", members " + String.join(" ", Arrays.asList(w).subList(6, w.length));
        });
    }
}
