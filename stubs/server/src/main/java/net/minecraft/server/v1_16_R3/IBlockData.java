// Stand-in for the 1.16.5 server internals: the state of a block (its material).
package net.minecraft.server.v1_16_R3;

import org.bukkit.Material;

public record IBlockData(Material type) { }
