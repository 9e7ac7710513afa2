// Stand-in (compile shape, not run) of the 1.17-1.19 server internals: the NBT tag holding one float.
package net.minecraft.nbt;

public class NBTTagFloat extends NBTBase {
    private final float value;
    private NBTTagFloat(float value) { this.value = value; }
    public static NBTTagFloat a(float value) { return new NBTTagFloat(value); }
    public float asFloat() { return value; }
    public float j() { return value; }
    @Override public byte getTypeId() { return 5; }
    @Override public byte a() { return 5; }
}
