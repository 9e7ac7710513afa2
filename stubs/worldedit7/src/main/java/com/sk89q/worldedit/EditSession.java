// Stand-in for WorldEdit 7: sets blocks in a world, at once.
package com.sk89q.worldedit;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldedit.world.block.BlockState;

public class EditSession implements AutoCloseable {
    private final World world;
    private final int maxBlocks;
    private int changed;

    public EditSession(World world, int maxBlocks) { this.world = world; this.maxBlocks = maxBlocks; }

    /** Sets every block of the region; the number set. */
    public int setBlocks(Region region, BlockState block) throws MaxChangedBlocksException {
        int n = 0;
        for (BlockVector3 p : region) {
            if (maxBlocks >= 0 && changed >= maxBlocks) throw new MaxChangedBlocksException(maxBlocks);
            if (world.setBlock(p, block)) { changed++; n++; }
        }
        return n;
    }

    /** Blocks are set at once, so there is nothing left to flush. */
    @Override public void close() {}
}
