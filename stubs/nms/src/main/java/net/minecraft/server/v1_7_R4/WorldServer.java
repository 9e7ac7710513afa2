// Stand-in (compile shape, not run) of the v1_7_R4 server internals: a world.
package net.minecraft.server.v1_7_R4;

public class WorldServer {
    public void notify(int x, int y, int z) { throw new UnsupportedOperationException(); }
}
