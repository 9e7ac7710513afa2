// Stand-in (compile shape, not run) of the v1_9_R2 server internals: an item kind.
package net.minecraft.server.v1_9_R2;

public class Item {
}
