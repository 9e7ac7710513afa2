// Stand-in (compile shape, not run) of the 1.17-1.19 server internals: the NBT compound (map field "x").
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class NBTTagCompound extends NBTBase {
    private final Map<String, NBTBase> x = new HashMap<>();
    public void set(String key, NBTBase value) { x.put(key, value); }
    public void a(String key, NBTBase value) { x.put(key, value); }
    @Override public byte getTypeId() { return 10; }
    @Override public byte a() { return 10; }
}
