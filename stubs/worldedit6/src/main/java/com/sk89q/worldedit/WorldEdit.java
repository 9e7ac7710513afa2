// Stand-in for WorldEdit 6: the WorldEdit singleton.
package com.sk89q.worldedit;

public class WorldEdit {
    private static final WorldEdit instance = new WorldEdit();
    private final EditSessionFactory factory = new EditSessionFactory();

    public static WorldEdit getInstance() { return instance; }
    public EditSessionFactory getEditSessionFactory() { return factory; }
}
