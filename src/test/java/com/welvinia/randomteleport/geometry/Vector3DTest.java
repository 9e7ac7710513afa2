/*
 * Checks Vector3D on a 3-4-5 triangle. Built from a Location, its length is 5; normalised to (0.6,
 * 0, 0.8), scaled by 10 and shifted by (1, 1, 1), it becomes (7, 1, 9).
 */
package com.welvinia.randomteleport.geometry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

class Vector3DTest {

    @Test
    void doesVectorMathsFromALocation() {
        Vector3D v = new Vector3D(new Location(null, 3, 0, 4));
        assertEquals(5.0, v.length(), 1e-9);
        Vector result = v.normalize().scale(10).add(new Vector3D(1, 1, 1)).toVector();
        assertEquals(7.0, result.getX(), 1e-9);
        assertEquals(1.0, result.getY(), 1e-9);
        assertEquals(9.0, result.getZ(), 1e-9);
        String text = new Vector3D(7.5, -1, 9).toString();
        assertTrue(text.matches(".*7\\.5.*-1\\.0.*9\\.0.*"), text);
        // add(null) throws IllegalArgumentException rather than failing later.
        assertThrows(IllegalArgumentException.class, () -> v.add(null));
    }
}
