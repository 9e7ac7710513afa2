// Stand-in for the 1.16.5 server internals: where a chat packet shows (chat, system line, action bar).
package net.minecraft.server.v1_16_R3;

public enum ChatMessageType {
    CHAT, SYSTEM, GAME_INFO;

    /** The type of this id (0 chat, 1 system, 2 game info = action bar); chat for an unknown id. */
    public static ChatMessageType a(byte id) {
        return id >= 0 && id < values().length ? values()[id] : CHAT;
    }
}
