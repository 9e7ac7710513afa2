// Stand-in (compile shape, not run) of the 1.17-1.19 server internals: the NBT tag holding one String.
package net.minecraft.nbt;

public class NBTTagString extends NBTBase {
    private final String value;
    private NBTTagString(String value) { this.value = value; }
    public static NBTTagString a(String value) { return new NBTTagString(value); }
    public String asString() { return value; }
    public String e_() { return value; }
    @Override public byte getTypeId() { return 8; }
    @Override public byte a() { return 8; }
}
