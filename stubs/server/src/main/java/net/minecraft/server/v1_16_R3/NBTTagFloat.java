// Stand-in for the 1.16.5 server internals: the NBT tag holding one float.
package net.minecraft.server.v1_16_R3;

public final class NBTTagFloat extends NBTBase {
    private final float value;

    private NBTTagFloat(float value) { this.value = value; }
    public static NBTTagFloat a(float value) { return new NBTTagFloat(value); }
    public float asFloat() { return value; }
    @Override public byte getTypeId() { return 5; }
    @Override public String toString() { return value + "f"; }
}
