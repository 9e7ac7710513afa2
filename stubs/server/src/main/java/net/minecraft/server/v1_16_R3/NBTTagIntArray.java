// Stand-in for the 1.16.5 server internals: the NBT tag holding one int[].
package net.minecraft.server.v1_16_R3;

public final class NBTTagIntArray extends NBTBase {
    private final int[] value;

    public NBTTagIntArray(int[] value) { this.value = value; }
    public int[] getInts() { return value; }
    @Override public byte getTypeId() { return 11; }
    @Override public String toString() { return java.util.Arrays.stream(value).mapToObj(String::valueOf).collect(java.util.stream.Collectors.joining(",", "[I;", "]")); }
}
