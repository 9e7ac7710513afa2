// Stand-in for FactionsUUID: what a player does to a block.
package com.massivecraft.factions.perms;

public enum PermissibleAction { BUILD, DESTROY }
