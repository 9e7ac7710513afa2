// Stand-in for Factions 2.x: what a relation is taken to (a faction or a player).
package com.massivecraft.factions;

public interface RelationParticipator { }
