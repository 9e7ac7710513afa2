// Stand-in (compile shape, not run) of the v1_9_R2 server internals: the NBT tag holding one float.
package net.minecraft.server.v1_9_R2;

public class NBTTagFloat extends NBTBase {
    private final float value;
    public NBTTagFloat(float value) { this.value = value; }
    public float h() { return value; }
    @Override public byte getTypeId() { return 5; }
}
