// Stand-in for WorldEdit 6: a set of block positions in a world.
package com.sk89q.worldedit.regions;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldedit.Vector;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public interface Region extends Iterable<BlockVector> {
    Vector getMinimumPoint();
    Vector getMaximumPoint();
    boolean contains(Vector position);

    /** The blocks of the bounding box that the region contains. */
    @Override default Iterator<BlockVector> iterator() {
        Vector a = getMinimumPoint(), b = getMaximumPoint();
        List<BlockVector> blocks = new ArrayList<>();
        for (int x = a.getBlockX(); x <= b.getBlockX(); x++)
            for (int y = a.getBlockY(); y <= b.getBlockY(); y++)
                for (int z = a.getBlockZ(); z <= b.getBlockZ(); z++)
                    if (contains(new Vector(x, y, z))) blocks.add(new BlockVector(x, y, z));
        return blocks.iterator();
    }
}
