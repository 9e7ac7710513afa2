// Stand-in for LegacyFactions: whether a player may build or break at a place (wilderness or the player's own faction's land).
package net.redstoneore.legacyfactions.listeners;

import net.redstoneore.legacyfactions.FLocation;
import net.redstoneore.legacyfactions.LandAction;
import net.redstoneore.legacyfactions.entity.Board;
import net.redstoneore.legacyfactions.entity.FPlayerColl;
import net.redstoneore.legacyfactions.entity.Faction;
import net.redstoneore.legacyfactions.entity.FactionColl;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class FactionsBlockListener {
    public static boolean playerCanBuildDestroyBlock(Player player, Location location, LandAction action, boolean justCheck) {
        Faction f = Board.get().getFactionAt(new FLocation(location));
        return f == FactionColl.get().getNone() || FPlayerColl.getUnsafeInstance().getByPlayer(player).getFaction() == f;
    }
}
