// Stand-in for the 1.16.5 server internals: the NBT tag holding one String.
package net.minecraft.server.v1_16_R3;

public final class NBTTagString extends NBTBase {
    private final String value;

    private NBTTagString(String value) { this.value = value; }
    public static NBTTagString a(String value) { return new NBTTagString(value); }
    public String asString() { return value; }
    @Override public byte getTypeId() { return 8; }
    /** Quoted, as in SNBT. */
    @Override public String toString() { return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }
}
