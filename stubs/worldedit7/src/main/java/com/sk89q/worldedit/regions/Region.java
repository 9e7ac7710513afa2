// Stand-in for WorldEdit 7: a set of block positions in a world.
package com.sk89q.worldedit.regions;

import com.sk89q.worldedit.math.BlockVector3;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public interface Region extends Iterable<BlockVector3> {
    BlockVector3 getMinimumPoint();
    BlockVector3 getMaximumPoint();
    boolean contains(BlockVector3 position);

    /** The blocks of the bounding box that the region contains. */
    @Override default Iterator<BlockVector3> iterator() {
        BlockVector3 a = getMinimumPoint(), b = getMaximumPoint();
        List<BlockVector3> blocks = new ArrayList<>();
        for (int x = a.getX(); x <= b.getX(); x++)
            for (int y = a.getY(); y <= b.getY(); y++)
                for (int z = a.getZ(); z <= b.getZ(); z++)
                    if (contains(BlockVector3.at(x, y, z))) blocks.add(BlockVector3.at(x, y, z));
        return blocks.iterator();
    }
}
