// Stand-in for Residence: the flags a residence grants.
package com.bekvon.bukkit.residence.containers;

public enum Flags { build, destroy }
