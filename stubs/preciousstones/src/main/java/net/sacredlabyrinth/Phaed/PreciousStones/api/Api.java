// Stand-in for PreciousStones: the API object (kept in the plug-in's private static field "api").
package net.sacredlabyrinth.Phaed.PreciousStones.api;

import java.util.List;
import net.sacredlabyrinth.Phaed.PreciousStones.PreciousStones;
import net.sacredlabyrinth.Phaed.PreciousStones.field.Field;
import net.sacredlabyrinth.Phaed.PreciousStones.field.FieldFlag;
import net.sacredlabyrinth.Phaed.PreciousStones.managers.ForceFieldManager;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Api {
    /** Whether every field at the place that prevents placing allows the player. */
    public boolean canPlace(Player player, Location l) { return allowed(player, l, FieldFlag.PREVENT_PLACE); }

    /** Whether every field at the place that prevents destroying allows the player. */
    public boolean canBreak(Player player, Location l) { return allowed(player, l, FieldFlag.PREVENT_DESTROY); }

    public List<Field> getPlayerFields(Player player, FieldFlag flag) { return manager().getOwnersFields(player, flag); }

    private static boolean allowed(Player player, Location l, FieldFlag flag) {
        return manager().getSourceFields(l, flag).stream().allMatch(f -> manager().isAllowed(f, player.getName()));
    }

    private static ForceFieldManager manager() { return PreciousStones.getInstance().getForceFieldManager(); }
}
