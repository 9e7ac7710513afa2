// Stand-in for WorldEdit 7: the block types.
package com.sk89q.worldedit.world.block;

public class BlockTypes {
    public static final BlockType AIR = new BlockType("minecraft:air");
}
