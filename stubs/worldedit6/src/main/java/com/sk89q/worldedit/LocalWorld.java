// Stand-in for WorldEdit 6: the base of the platform's worlds.
package com.sk89q.worldedit;

public abstract class LocalWorld implements com.sk89q.worldedit.world.World {}
