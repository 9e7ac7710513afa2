// Stand-in (compile shape, not run) of the v1_7_R4 server internals: an item kind.
package net.minecraft.server.v1_7_R4;

public class Item {
}
