// Stand-in (compile shape, not run) of the 1.17-1.19 server internals: the NBT list (list field "c").
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
    private final List<NBTBase> c = new ArrayList<>();
    public void add(NBTBase tag) { c.add(tag); }
    public NBTBase get(int index) { return c.get(index); }
    public int size() { return c.size(); }
    public int e() { return c.isEmpty() ? 0 : c.get(0).getTypeId(); }
    @Override public byte getTypeId() { return 9; }
    @Override public byte a() { return 9; }
}
