// Stand-in for WorldEdit 7: the plug-in's main class.
package com.sk89q.worldedit.bukkit;

public class WorldEditPlugin extends org.bukkit.plugin.java.JavaPlugin {}
