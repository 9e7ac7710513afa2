// Stand-in for Residence: finding residences.
package com.bekvon.bukkit.residence.api;

import com.bekvon.bukkit.residence.protection.ClaimedResidence;
import org.bukkit.Location;

public interface ResidenceInterface {
    ClaimedResidence getByLoc(Location location);
    ClaimedResidence getByName(String name);
}
