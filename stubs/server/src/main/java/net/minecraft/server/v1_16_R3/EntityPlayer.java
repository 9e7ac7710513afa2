// Stand-in for the 1.16.5 server internals: the player entity behind a CraftPlayer, with its connection.
package net.minecraft.server.v1_16_R3;

import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;

public class EntityPlayer extends Entity {
    public final PlayerConnection playerConnection = new PlayerConnection(this);

    public EntityPlayer(CraftPlayer player) { super(player); }

    @Override public CraftPlayer getBukkitEntity() { return (CraftPlayer) super.getBukkitEntity(); }
}
