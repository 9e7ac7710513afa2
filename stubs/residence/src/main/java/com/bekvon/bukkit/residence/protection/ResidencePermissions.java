// Stand-in for Residence: the owner and members hold every flag of a residence, others none.
package com.bekvon.bukkit.residence.protection;

import com.bekvon.bukkit.residence.containers.Flags;
import java.util.Set;
import java.util.UUID;
import org.bukkit.entity.Player;

public record ResidencePermissions(UUID owner, Set<UUID> members) {
    public boolean playerHas(Player player, Flags flag, boolean def) {
        return owner.equals(player.getUniqueId()) || members.contains(player.getUniqueId());
    }
}
