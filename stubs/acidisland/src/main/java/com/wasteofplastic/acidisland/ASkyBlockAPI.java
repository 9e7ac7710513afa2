// Stand-in for AcidIsland's API object.
package com.wasteofplastic.acidisland;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class ASkyBlockAPI {
    private static final ASkyBlockAPI INSTANCE = new ASkyBlockAPI();

    public static ASkyBlockAPI getInstance() { return INSTANCE; }

    public boolean locationIsOnIsland(Player player, Location l) { return ASkyBlock.getPlugin().getGrid().locationIsOnIsland(player, l); }
}
