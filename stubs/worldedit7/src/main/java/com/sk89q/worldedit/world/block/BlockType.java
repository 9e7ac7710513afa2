// Stand-in for WorldEdit 7: a block type by its namespaced id.
package com.sk89q.worldedit.world.block;

public record BlockType(String getId) {
    public BlockState getDefaultState() { return new BlockState(this); }
}
