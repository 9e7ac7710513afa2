// Stand-in for Towny: the kinds of action a town permits.
package com.palmergames.bukkit.towny.object;

public class TownyPermission {
    public enum ActionType { BUILD, DESTROY }
}
