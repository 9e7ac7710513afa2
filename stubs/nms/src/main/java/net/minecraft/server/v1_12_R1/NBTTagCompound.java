// Stand-in (compile shape, not run) of the v1_12_R1 server internals: the NBT compound (map field "map").
package net.minecraft.server.v1_12_R1;

import java.util.HashMap;
import java.util.Map;

public class NBTTagCompound extends NBTBase {
    private final Map<String, NBTBase> map = new HashMap<>();
    public void set(String key, NBTBase value) { map.put(key, value); }
    @Override public byte getTypeId() { return 10; }
}
