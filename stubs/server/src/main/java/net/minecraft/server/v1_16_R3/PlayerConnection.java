// Stand-in for the 1.16.5 server internals: a player's connection; chat packets are shown to the player (action bar as "actionbar: ...").
package net.minecraft.server.v1_16_R3;

public class PlayerConnection {
    public final EntityPlayer player;

    public PlayerConnection(EntityPlayer player) { this.player = player; }

    public void sendPacket(Packet packet) {
        if (packet instanceof PacketPlayOutChat c) {
            player.getBukkitEntity().show((c.type == ChatMessageType.GAME_INFO ? "actionbar: " : "") + c.component.getString());
        }
    }
}
