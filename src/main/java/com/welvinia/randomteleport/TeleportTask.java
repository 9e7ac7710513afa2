package com.welvinia.randomteleport;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

class TeleportTask extends BukkitRunnable {

    final Player player;
    final int maxX;
    final int minX;
    final int maxZ;
    final int minZ;
    final World world;
    final boolean debug;
    final boolean instant;
    final RandomTeleportCore core;
    private static final String[] messages;

    static {
        String[] decoded = new String[14];
        int count = decodeBlock("N\ncqQ\u001dvD\u0009`\u0016\u000c\u000e\\qNU?F\u0000lq\\YpDOi\u007f]^{\u000b\"\u000c\n\\uIB|B\u0006aw\u0008VpXOn0[QyOOc\u007fKQkC\u0000a>\u0006\u001e\u0012~\ncuX_m^O|s@U{_\u0003jt\u0009~\u001dvyFW?RR\u0009Y\nnbKXvD\u00088\u000c\nV\u007f]\u0010hC\u0003c0JU?^\ncuX_m^\nk0A^?\u000f\u000bj|II:\n\u001cjsG^{YA/TG^8^Ob\u007f^U>\u0009Y\nnbKXvD\u0008\nN\ncqQ\u001dvD\u0009`\u0003\n\u00152\u0007\u000f\u000bj|II:\u000eF\u0000lq\\YpDBi\u007f]^{", 10, 61, decoded, 0);
        decodeBlock("|\u000exa@@!\u000e\u000eB\u0004huX]t@Fm{YZ\u007f", 8, 57, decoded, count);
        messages = decoded;
    }

    /**
     * Decodes the length-prefixed, XOR-encoded segments of a block into {@code out},
     * starting at {@code index}, and returns the next free index.
     */
    private static int decodeBlock(String block, int segmentLength, int key, String[] out, int index) {
        int position = -1;
        while (true) {
            position++;
            char[] chars = block.substring(position, position + segmentLength).toCharArray();
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
                i++;
            } while (i < chars.length);
            out[index++] = new String(chars).intern();
            position += segmentLength;
            if (position >= block.length()) {
                return index;
            }
            segmentLength = block.charAt(position);
        }
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 23;
            case 1:
                return 82;
            case 2:
                return 50;
            case 3:
                return 45;
            case 4:
                return 21;
            case 5:
                return 13;
            default:
                return 34;
        }
    }

    TeleportTask(final RandomTeleportCore core,
                 final Player player,
                 final int maxX,
                 final int minX,
                 final int maxZ,
                 final int minZ,
                 final World world, final boolean debug, final boolean instant) {
        this.core = core;
        this.player = player;
        this.maxX = maxX;
        this.minX = minX;
        this.maxZ = maxZ;
        this.minZ = minZ;
        this.world = world;
        this.debug = debug;
        this.instant = instant;
    }
    public void run() {

        String startMessage = core.getMessage(messages[7], messages[2]);
        if (startMessage != null && !startMessage.isEmpty()) {
            RandomTeleportCore.getInstance().sendMessage(
                    player,
                    messages[5],
                    startMessage
            );
        }

        boolean pickNewPosition = true;
        boolean chunkLoadScheduled = false;
        Location safeLocation = null;
        int rX = RandomTeleportCore.random.nextInt(maxX - minX) + minX;
        int rZ = RandomTeleportCore.random.nextInt(maxZ - minZ) + minZ;
        while (safeLocation == null && !isCancelled()) {
            if (pickNewPosition) {
                rX = RandomTeleportCore.random.nextInt(maxX - minX) + minX;
                rZ = RandomTeleportCore.random.nextInt(maxZ - minZ) + minZ;
                rX = core.clampToArea(world, "x", rX);
                rZ = core.clampToArea(world, "z", rZ);

                if (debug) {
                    System.out.println(messages[4] + rX + messages[9] + rZ);
                }
            }

            // Check if chunk is loaded
            // If it isn't, schedule a task to load it
            int chunkX = rX >> 4;
            int chunkZ = rZ >> 4;
            if (!world.isChunkLoaded(chunkX, chunkZ)) {
                if (!chunkLoadScheduled) {
                    // If chunk isn't yet loaded, schedule it to load
                    chunkLoadScheduled = true;
                    new ChunkLoadTask(this, chunkX, chunkZ).runTask(core.plugin);
                }
                // Keep the same position until its chunk is loaded
                pickNewPosition = false;
                continue;
            }

            // Chunk is loaded - find safe Location
            safeLocation = core.findSafeLocation(player, rX, rZ, world);
            if (debug) {
                System.out.println(messages[12] + safeLocation);
            }
            long delayTicks = instant ? 0 : core.warmUpSeconds;
            if (safeLocation != null) {
                RandomTeleportCore.runningSearches.remove(getTaskId());
                // Notify player
                String playerMsg = core.getMessage(messages[13], messages[1]);
                if (playerMsg != null && !playerMsg.isEmpty()) {
                    RandomTeleportCore.getInstance().sendMessage(player,
                            messages[11],
                            playerMsg
                    );
                }
                core.centerOnBlock(safeLocation);
                if (delayTicks > 0) {

                    // Notify player when the teleport is delayed
                    String delayMessage = core.getMessage(messages[0], messages[6]);
                    if (delayMessage != null &&
                            !delayMessage.isEmpty()) {
                        delayMessage = delayMessage.replace(messages[10],
                                "" + core.warmUpSeconds);
                        RandomTeleportCore.getInstance().sendMessage(player,
                                messages[8],
                                delayMessage
                        );
                    }

                }
                safeLocation.getWorld().getChunkAt(safeLocation);

                if (debug) {
                    System.out.println(messages[3]);
                }

                DelayedTeleportTask delayed = new DelayedTeleportTask(this, safeLocation);
                BukkitTask task = delayed.runTaskLater(
                        core.plugin,
                        delayTicks * 20
                );
                synchronized (RandomTeleportCore.pendingTeleports) {
                    if (!delayed.done) RandomTeleportCore.pendingTeleports.put(player, task);
                }
            }
            chunkLoadScheduled = false;
            pickNewPosition = true;
        }
    }
}
