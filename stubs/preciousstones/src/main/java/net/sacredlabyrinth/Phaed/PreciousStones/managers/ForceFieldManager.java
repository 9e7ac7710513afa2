// Stand-in for PreciousStones: the fields, looked up by place, flag or owner.
package net.sacredlabyrinth.Phaed.PreciousStones.managers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.sacredlabyrinth.Phaed.PreciousStones.field.Field;
import net.sacredlabyrinth.Phaed.PreciousStones.field.FieldFlag;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class ForceFieldManager {
    public final List<Field> fields = new CopyOnWriteArrayList<>();

    /** The fields with that flag that cover the place. */
    public List<Field> getSourceFields(Location l, FieldFlag flag) {
        return fields.stream().filter(f -> f.flags().contains(flag) && f.covers(l.getWorld().getName(), l.getBlockX(), l.getBlockZ())).toList();
    }

    /** Whether a field covers the block. */
    public boolean isField(Block b) { return fields.stream().anyMatch(f -> f.covers(b.getWorld().getName(), b.getX(), b.getZ())); }

    /** Whether the player (by name) is the field's owner or on its allowed list. */
    public boolean isAllowed(Field f, String playerName) {
        return f.owner().equalsIgnoreCase(playerName) || f.allowed().stream().anyMatch(playerName::equalsIgnoreCase);
    }

    public List<Field> getOwnersFields(Player player, FieldFlag flag) { return getFieldsOwnedBy(player.getName(), flag); }

    public List<Field> getFieldsOwnedBy(String playerName, FieldFlag flag) {
        return fields.stream().filter(f -> f.flags().contains(flag) && f.owner().equalsIgnoreCase(playerName)).toList();
    }
}
