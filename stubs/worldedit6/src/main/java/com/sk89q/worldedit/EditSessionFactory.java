// Stand-in for WorldEdit 6: makes edit sessions.
package com.sk89q.worldedit;

import com.sk89q.worldedit.world.World;

public class EditSessionFactory {
    /** maxBlocks: the most blocks the session may change, -1 for no limit. */
    public EditSession getEditSession(World world, int maxBlocks) { return new EditSession(world, maxBlocks); }
}
