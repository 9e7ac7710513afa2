// Stand-in for Residence: a player's residences.
package com.bekvon.bukkit.residence.api;

import java.util.List;
import java.util.UUID;

public interface ResidencePlayerInterface {
    List<String> getResidenceList(UUID player);
}
