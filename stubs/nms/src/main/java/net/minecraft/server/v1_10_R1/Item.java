// Stand-in (compile shape, not run) of the v1_10_R1 server internals: an item kind.
package net.minecraft.server.v1_10_R1;

public class Item {
}
