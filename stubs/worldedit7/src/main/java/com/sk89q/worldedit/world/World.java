// Stand-in for WorldEdit 7: a world blocks can be set in.
package com.sk89q.worldedit.world;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.block.BlockState;

public interface World {
    String getName();
    boolean setBlock(BlockVector3 position, BlockState block);
}
