// Stand-in (compile shape, not run) of the v1_12_R1 server internals: the NBT list (list field "list").
package net.minecraft.server.v1_12_R1;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
    private final List<NBTBase> list = new ArrayList<>();
    public void add(NBTBase tag) { list.add(tag); }
    public NBTBase get(int index) { return list.get(index); }
    public int size() { return list.size(); }
    public int g() { return list.isEmpty() ? 0 : list.get(0).getTypeId(); }
    @Override public byte getTypeId() { return 9; }
}
