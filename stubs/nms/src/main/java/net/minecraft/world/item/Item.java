// Stand-in (compile shape, not run) of the 1.17-1.19 server internals: an item kind.
package net.minecraft.world.item;

public class Item {
}
