// Stand-in for WorldEdit 6: a world blocks can be set in.
package com.sk89q.worldedit.world;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.blocks.BaseBlock;

public interface World {
    boolean setBlock(Vector position, BaseBlock block);
}
