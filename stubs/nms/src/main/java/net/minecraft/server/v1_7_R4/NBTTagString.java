// Stand-in (compile shape, not run) of the v1_7_R4 server internals: the NBT tag holding one String.
package net.minecraft.server.v1_7_R4;

public class NBTTagString extends NBTBase {
    private final String value;
    public NBTTagString(String value) { this.value = value; }
    public String a_() { return value; }
    @Override public byte getTypeId() { return 8; }
}
