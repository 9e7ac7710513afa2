// Stand-in for the 1.16.5 server internals: the NBT tag holding one byte[].
package net.minecraft.server.v1_16_R3;

public final class NBTTagByteArray extends NBTBase {
    private final byte[] value;

    public NBTTagByteArray(byte[] value) { this.value = value; }
    public byte[] getBytes() { return value; }
    @Override public byte getTypeId() { return 7; }
    @Override public String toString() { return java.util.stream.IntStream.range(0, value.length).mapToObj(i -> value[i] + "B").collect(java.util.stream.Collectors.joining(",", "[B;", "]")); }
}
