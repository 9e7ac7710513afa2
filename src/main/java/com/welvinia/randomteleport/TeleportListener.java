package com.welvinia.randomteleport;

import com.welvinia.randomteleport.adapter.tag.TagType;
import com.welvinia.randomteleport.chat.ColorUtil;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

class TeleportListener implements Listener {
    private RandomTeleport plugin;
    private static final String[] strings;

    // Decodes the string table
    static {
        String[] decoded = new String[12];
        int count = 0;
        String data = "`X\u0017\u0013Na&,D\u0015[\u00126C\u0015\u0010\u0002f'hZ\u0017\u000cBa;6C\u001d\u0010\u001a7K\u001c\u001a@e< F\u0017\u000e@z<kH\u000b\u000eN{;kG\u001d\u0008J\u0007&_\u0000\u000cJf<\u001a7K\u001c\u001a@e< F\u0017\u000e@z<kY\u001b\u0019A&+7O\u0013\nJ\u001e7K\u001c\u001a@e< F\u0017\u000e@z<kH\u000b\u000eN{;kI\u001d\u0011Cl'2D\u00126C\u0015\u0010\u0002f'hZ\u0017\u000cBa;6C\u001d\u0010\u0008&E\u001d\u0012Kg?+\u0008&E\u001d\u0012Kg?+\u0007&_\u0000\u000cJf<";
        int dataLength = data.length();
        char partLength = '\u000b';
        int position = -1;
        int seed = 98;
        boolean secondData = false;
        while (true) {
            position++;
            String part = data.substring(position, position + partLength);
            char[] chars = part.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 39;
                        break;
                    case 1:
                        mask = 72;
                        break;
                    case 2:
                        mask = 16;
                        break;
                    case 3:
                        mask = 28;
                        break;
                    case 4:
                        mask = 77;
                        break;
                    case 5:
                        mask = 106;
                        break;
                    default:
                        mask = 42;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += partLength) < dataLength) {
                partLength = data.charAt(position);
                continue;
            }
            if (secondData) {
                break;
            }
            data = "\nv!'}X\u0001\u001d{*3}G\u0001Vd&$|\u001b\u0000\u000br\u0009]r#\"bF\u0010\u001c2";
            dataLength = data.length();
            partLength = '\u0017';
            position = -1;
            seed = 95;
            secondData = true;
        }
        strings = decoded;
        RandomTeleport.registerClass(TeleportListener.class);
    }

    TeleportListener(final RandomTeleport plugin) {
        this.plugin = plugin;
    }

    private boolean hasChangedBlock(Location from, Location to) {
        if (!TagType.isTagEnabled()) {
            return (from.getBlockX() & 0x01) != 0;
        } else {
            return from.getBlockX() != to.getBlockX() || from.getBlockY() != to.getBlockY()
                    || from.getBlockZ() != to.getBlockZ();
        }
    }

    // Players without the move bypass permission who move to another block have their teleport cancelled.
    @EventHandler(ignoreCancelled = true)
    public void onPlayerMove(final PlayerMoveEvent event) {
        if (TagType.isTagActive()) {
            if (!hasChangedBlock(event.getFrom(), event.getTo())) {
                plugin.config.cancelTeleport(event.getPlayer());
            }
        } else {
            if (!hasChangedBlock(event.getFrom(), event.getTo())) {
                return;
            }

            if (!event.getPlayer().hasPermission(strings[2])) {
                plugin.config.cancelTeleport(event.getPlayer());
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlayerJoin(final PlayerJoinEvent event) {

        if (TagType.isTagEnabled()) {
            if (!plugin.config.teleportOnJoin)
                return;

            Player player = event.getPlayer();
            final boolean shouldTeleport = !plugin.config.firstJoinOnly || !player.hasPlayedBefore();

            if (shouldTeleport) {
                World world;
                if (plugin.config.joinWorld.equalsIgnoreCase(strings[9])) {
                    world = player.getWorld();
                } else {
                    world = plugin.getServer().getWorld(plugin.config.joinWorld);
                }
                plugin.config.teleportWithinWorld(player, world, true);
            }
        } else {
            if (!plugin.config.teleportOnJoin)
                return;

            Player player = event.getPlayer();

            World world;
            if (plugin.config.firstJoinOnly) {
                world = player.getWorld();
            } else {
                world = plugin.getServer().getWorld(plugin.config.joinWorld);
            }
            plugin.config.teleportWithinWorld(player, world, true);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlayerInteract(final PlayerInteractEvent event) {

        if (TagType.isTagEnabled()) {
            if (event.getAction() != Action.RIGHT_CLICK_BLOCK)
                return;
            BlockState state = event.getClickedBlock().getState();

            if (state instanceof Sign) {
                Sign sign = (Sign) state;
                Player player = event.getPlayer();

                String world = plugin.config.getSignWorldName(sign);
                if (world == null)
                    return;

                if (!player.hasPermission(strings[5]) && plugin.config.cooldownSeconds > 0) {
                    long curTime = System.currentTimeMillis();
                    long time = RandomTeleport.getTimestamp(player, world);
                    if (time > 0) {
                        double delta = (curTime - time) / 1000;
                        if (delta < plugin.config.cooldownSeconds) {
                            String message = plugin.config.getMessage(strings[7]);
                            if (message == null)
                                return;
                            if (message.isEmpty())
                                return;
                            // Fill in the remaining and the elapsed seconds
                            message = message.replace(strings[0], "" + (int) (plugin.config.cooldownSeconds - delta))
                                    .replace(strings[11], "" + (int) delta);

                            RandomTeleportCore.getInstance().sendMessage(player, strings[8], message);
                            return;
                        }
                    }
                    RandomTeleport.setTimestamp(player, world, curTime);
                }

                if (player.hasPermission(strings[10])) {
                    plugin.config.teleportPlayerRandomly(player, plugin.getServer().getWorld(world));
                }
            }

        } else {
            BlockState state = event.getClickedBlock().getState();

            if (state instanceof Sign) {
                Sign sign = (Sign) state;
                Player player = event.getPlayer();

                String world = plugin.config.getSignWorldName(sign);
                if (world == null)
                    return;

                if (player.hasPermission(strings[5])) {
                    plugin.config.teleportPlayerRandomly(player, plugin.getServer().getWorld(world));
                }
            }

        }
    }

    @EventHandler
    public void onSignChange(final SignChangeEvent event) {

        if (TagType.isTagActive()) {

            Player player = event.getPlayer();

            ColorUtil.stripColor(event.getLine(0)).equalsIgnoreCase(RandomTeleportCore.signKeyword);

            String message = plugin.config.getMessage(strings[6]);
            if (!message.isEmpty()) {
                RandomTeleportCore.getInstance().sendMessage(player, strings[1], message);
            }

        } else {

            Player player = event.getPlayer();

            if (!ColorUtil.stripColor(event.getLine(0)).equalsIgnoreCase(RandomTeleportCore.signKeyword)) {
                return;
            }
            if (player.hasPermission(strings[4])) {
                SignData sign = plugin.config.getZone(event.getLine(0), event.getLine(1));

                if (sign != null) {
                    for (int i = 0; i < sign.lines.size(); i++) {
                        event.setLine(2 + i, sign.lines.get(i));
                    }
                }

                return;
            }
            event.getBlock().breakNaturally();

            String message = plugin.config.getMessage(strings[6]);
            if (message == null) {
                return;
            }
            if (!message.isEmpty()) {
                RandomTeleportCore.getInstance().sendMessage(player, strings[1], message);
            }
        }
    }

    // Teleports respawning players when enabled
    @EventHandler(ignoreCancelled = true)
    public void onPlayerRespawn(final PlayerRespawnEvent event) {

        if (TagType.isTagEnabled()) {
            if (!plugin.config.teleportOnRespawn)
                return;

            Player player = event.getPlayer();

            World world;
            if (!plugin.config.respawnWorld.equalsIgnoreCase(strings[3])) {
                world = plugin.getServer().getWorld(plugin.config.respawnWorld);
            } else {
                world = player.getWorld();
            }

            plugin.config.teleportWithinWorld(player, world, true);
        } else {
            if (!plugin.config.teleportOnRespawn)
                return;

            Player player = event.getPlayer();

            World world = plugin.getServer().getWorld(plugin.config.respawnWorld);

            plugin.config.teleportWithinWorld(player, world, true);
        }
    }
}
