// Stand-in for the WorldBorder plug-in: one world's border (centre and radii).
package com.wimbli.WorldBorder;

public class BorderData {
    private final double x, z;
    private final int radiusX, radiusZ;

    public BorderData(double x, double z, int radiusX, int radiusZ) { this.x = x; this.z = z; this.radiusX = radiusX; this.radiusZ = radiusZ; }

    public double getX() { return x; }
    public double getZ() { return z; }
    public int getRadiusX() { return radiusX; }
    public int getRadiusZ() { return radiusZ; }
    @Override public String toString() { return "centre " + x + " " + z + ", radius " + radiusX + " x " + radiusZ; }
}
