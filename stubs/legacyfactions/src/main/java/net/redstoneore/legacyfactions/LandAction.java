// Stand-in for LegacyFactions: what a player does to land.
package net.redstoneore.legacyfactions;

public enum LandAction { BUILD, DESTROY }
