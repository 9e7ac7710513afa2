package com.welvinia.randomteleport;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * Loads a chunk on the main thread for the waiting search.
 */
class ChunkLoadTask extends BukkitRunnable {

    private final TeleportTask parent;
    private final int chunkX;
    private final int chunkZ;

    ChunkLoadTask(final TeleportTask parent, final int chunkX, final int chunkZ) {
        this.parent = parent;
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
    }

    @Override
    public void run() {
        RandomTeleportCore.loadedChunks.add(parent.world.getChunkAt(chunkX, chunkZ));
    }
}
