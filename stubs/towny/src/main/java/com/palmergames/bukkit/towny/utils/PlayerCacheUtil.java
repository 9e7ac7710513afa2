// Stand-in for Towny: whether a player may act at a place (anyone in the wilderness, only residents in a town).
package com.palmergames.bukkit.towny.utils;

import com.palmergames.bukkit.towny.TownyUniverse;
import com.palmergames.bukkit.towny.object.TownBlock;
import com.palmergames.bukkit.towny.object.TownyPermission;
import com.palmergames.bukkit.towny.object.WorldCoord;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class PlayerCacheUtil {
    public static boolean getCachePermission(Player player, Location location, Material material, TownyPermission.ActionType action) {
        TownBlock block = TownyUniverse.getInstance().getTownBlock(WorldCoord.parseWorldCoord(location));
        return block == null || block.residents().contains(player.getUniqueId());
    }
}
