// Stand-in for WorldEdit 6: sets blocks in a world, at once.
package com.sk89q.worldedit;

import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.world.World;

public class EditSession {
    private final World world;
    private final int maxBlocks;
    private int changed;

    public EditSession(World world, int maxBlocks) { this.world = world; this.maxBlocks = maxBlocks; }

    /** Sets every block of the region; the number set. */
    public int setBlocks(Region region, BaseBlock block) throws MaxChangedBlocksException {
        int n = 0;
        for (BlockVector p : region) {
            if (maxBlocks >= 0 && changed >= maxBlocks) throw new MaxChangedBlocksException(maxBlocks);
            if (world.setBlock(p, block)) { changed++; n++; }
        }
        return n;
    }
}
