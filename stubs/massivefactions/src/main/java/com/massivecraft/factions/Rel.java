// Stand-in for Factions 2.x: the relation of a player to a faction.
package com.massivecraft.factions;

public enum Rel { LEADER, MEMBER, NEUTRAL }
