// Stand-in for WorldEdit 7: a block type with its properties (none here).
package com.sk89q.worldedit.world.block;

public record BlockState(BlockType getBlockType) {}
