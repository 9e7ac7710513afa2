// Stand-in for the Bukkit API: a 3D vector.
package org.bukkit.util;

public class Vector {
    protected double x, y, z;

    public Vector(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    @Override public String toString() { return x + "," + y + "," + z; }
}
