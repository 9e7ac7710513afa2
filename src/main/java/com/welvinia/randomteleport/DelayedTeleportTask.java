package com.welvinia.randomteleport;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Teleports the player on the main thread once the warm-up is over.
 */
class DelayedTeleportTask extends BukkitRunnable {

    private final TeleportTask parent;
    private final Location location;

    DelayedTeleportTask(final TeleportTask parent, final Location location) {
        this.parent = parent;
        this.location = location;
    }

    /** Set once run: the search then records no pending teleport (the main thread may run this before it could). */
    boolean done;

    @Override
    public void run() {
        synchronized (RandomTeleportCore.pendingTeleports) {
            done = true;
            RandomTeleportCore.pendingTeleports.remove(parent.player);
        }
        if (parent.player.isOnline()) {
            parent.player.teleport(location);
        }
    }
}
