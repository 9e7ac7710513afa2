// Stand-in for the 1.16.5 server internals: the NBT list, tags of one type in the list "list".
package net.minecraft.server.v1_16_R3;

import java.util.ArrayList;
import java.util.List;

public final class NBTTagList extends NBTBase {
    private final List<NBTBase> list = new ArrayList<>();
    private byte type;

    /** False (and not added) when the tag's type differs from the list's. */
    public boolean add(NBTBase tag) {
        if (!list.isEmpty() && tag.getTypeId() != type) return false;
        type = tag.getTypeId();
        return list.add(tag);
    }
    public NBTBase get(int index) { return list.get(index); }
    public int size() { return list.size(); }
    /** The elements' type id (0 when empty). */
    public int d_() { return list.isEmpty() ? 0 : type; }
    @Override public NBTTagList clone() {
        NBTTagList c = new NBTTagList();
        for (NBTBase t : list) c.add(t.clone());
        return c;
    }
    @Override public byte getTypeId() { return 9; }
    @Override public String toString() { return list.stream().map(String::valueOf).collect(java.util.stream.Collectors.joining(",", "[", "]")); }
}
