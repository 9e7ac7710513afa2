// Stand-in for the Bukkit API: the vanilla border of a world.
package org.bukkit;

public interface WorldBorder {
    double getSize();
    void setSize(double size);
    Location getCenter();
    void setCenter(double x, double z);
    void setCenter(Location location);
}
