// Stand-in for WorldEdit 6: a block by legacy id.
package com.sk89q.worldedit.blocks;

public class BaseBlock {
    private final int id;

    public BaseBlock(int id) { this.id = id; }

    public int getId() { return id; }
}
