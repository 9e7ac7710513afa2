// Stand-in for the 1.16.5 server internals: a packet sent to a client.
package net.minecraft.server.v1_16_R3;

public interface Packet {
}
