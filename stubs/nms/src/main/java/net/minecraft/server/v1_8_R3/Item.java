// Stand-in (compile shape, not run) of the v1_8_R3 server internals: an item kind.
package net.minecraft.server.v1_8_R3;

public class Item {
}
