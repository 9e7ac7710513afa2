// Stand-in for WorldEdit 6: an edit went past its block limit.
package com.sk89q.worldedit;

public class MaxChangedBlocksException extends Exception {
    public MaxChangedBlocksException(int max) { super("more than " + max + " blocks changed"); }
}
