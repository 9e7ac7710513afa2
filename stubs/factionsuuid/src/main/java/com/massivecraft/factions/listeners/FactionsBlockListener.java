// Stand-in for FactionsUUID: whether a player may build or break at a place (wilderness or the player's own faction's land).
package com.massivecraft.factions.listeners;

import com.massivecraft.factions.Board;
import com.massivecraft.factions.FLocation;
import com.massivecraft.factions.FPlayers;
import com.massivecraft.factions.Faction;
import com.massivecraft.factions.Factions;
import com.massivecraft.factions.perms.PermissibleAction;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class FactionsBlockListener {
    public static boolean playerCanBuildDestroyBlock(Player player, Location location, PermissibleAction action, boolean justCheck) {
        Faction f = Board.getInstance().getFactionAt(new FLocation(location));
        return f == Factions.getInstance().getWilderness() || FPlayers.getInstance().getByPlayer(player).getFaction() == f;
    }
}
