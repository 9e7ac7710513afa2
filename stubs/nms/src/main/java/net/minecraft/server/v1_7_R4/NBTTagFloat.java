// Stand-in (compile shape, not run) of the v1_7_R4 server internals: the NBT tag holding one float.
package net.minecraft.server.v1_7_R4;

public class NBTTagFloat extends NBTBase {
    private final float value;
    public NBTTagFloat(float value) { this.value = value; }
    public float h() { return value; }
    @Override public byte getTypeId() { return 5; }
}
