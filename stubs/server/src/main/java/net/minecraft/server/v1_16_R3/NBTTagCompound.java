// Stand-in for the 1.16.5 server internals: the NBT compound, named tags in the map "map".
package net.minecraft.server.v1_16_R3;

import java.util.HashMap;
import java.util.Map;

public final class NBTTagCompound extends NBTBase {
    private final Map<String, NBTBase> map = new HashMap<>();

    public NBTBase set(String key, NBTBase value) { return map.put(key, value); }
    public NBTBase get(String key) { return map.get(key); }
    public void setString(String key, String value) { map.put(key, NBTTagString.a(value)); }
    public String getString(String key) { return map.get(key) instanceof NBTTagString s ? s.asString() : ""; }
    @Override public NBTTagCompound clone() {
        NBTTagCompound c = new NBTTagCompound();
        map.forEach((k, v) -> c.map.put(k, v.clone()));
        return c;
    }
    @Override public byte getTypeId() { return 10; }
    /** As SNBT, keys in order: {Count:1b,id:"minecraft:stone"}. */
    @Override public String toString() { return new java.util.TreeMap<>(map).entrySet().stream().map(e -> e.getKey() + ":" + e.getValue()).collect(java.util.stream.Collectors.joining(",", "{", "}")); }
}
