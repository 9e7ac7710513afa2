// Stand-in for the CraftBukkit 1.16.5 scheduler: sync tasks run tick by tick on the main thread, async ones are handed to a
// thread pool at the next tick.
package org.bukkit.craftbukkit.v1_16_R3;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public final class CraftScheduler implements BukkitScheduler {
    private final AtomicInteger ids = new AtomicInteger();
    private final Map<Integer, Task> tasks = new ConcurrentSkipListMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Async task");
        t.setDaemon(true);
        return t;
    });
    private volatile long currentTick;

    private final class Task implements BukkitTask {
        final int id = ids.incrementAndGet();
        final Plugin owner;
        final Runnable runnable;
        final boolean sync;
        final long period;
        long due;
        volatile boolean cancelled;

        /**
         * Nothing checks that the owner is non-null or enabled; CraftBukkit throws
         * IllegalPluginAccessException when a disabled plug-in schedules a task.
         */
        Task(Plugin owner, Runnable runnable, boolean sync, long delay, long period) {
            this.owner = owner; this.runnable = runnable; this.sync = sync; this.period = period;
            due = currentTick + Math.max(1, delay);
            tasks.put(id, this);
        }

        void run() {
            try {
                runnable.run();
            } catch (Throwable t) {
                Bukkit.getLogger().log(Level.WARNING, "Task #" + id + " for " + owner + " generated an exception", t);
            }
        }

        @Override public int getTaskId() { return id; }
        @Override public Plugin getOwner() { return owner; }
        @Override public boolean isSync() { return sync; }
        @Override public boolean isCancelled() { return cancelled; }
        @Override public void cancel() { cancelled = true; tasks.remove(id); }
    }

    public long getCurrentTick() { return currentTick; }

    /** One tick on the calling (main) thread: runs the sync tasks that are due, in the order they were scheduled, and starts the async ones. */
    public void heartbeat() {
        long tick = ++currentTick;
        for (Task t : tasks.values()) {
            if (t.due > tick) continue;
            if (!t.sync) {
                t.due = Long.MAX_VALUE;
                pool.execute(() -> {
                    if (!t.cancelled) t.run();
                    tasks.remove(t.id);
                });
                continue;
            }
            if (t.period > 0) t.due = tick + t.period; else tasks.remove(t.id);
            if (!t.cancelled) t.run();
        }
    }

    @Override public BukkitTask runTask(Plugin plugin, Runnable r) { return new Task(plugin, r, true, 0, 0); }
    @Override public BukkitTask runTaskLater(Plugin plugin, Runnable r, long delay) { return new Task(plugin, r, true, delay, 0); }
    /**
     * A negative period makes the task repeat every tick here; CraftBukkit runs a task with a
     * negative period only once and turns a period of 0 into 1.
     */
    @Override public BukkitTask runTaskTimer(Plugin plugin, Runnable r, long delay, long period) { return new Task(plugin, r, true, delay, Math.max(1, period)); }

    @Override public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable r) { return new Task(plugin, r, false, 0, 0); }

    @Override public void cancelTask(int id) {
        Task t = tasks.get(id);
        if (t != null) t.cancel();
    }

    @Override public void cancelTasks(Plugin plugin) { tasks.values().forEach(t -> { if (t.owner == plugin) cancelTask(t.id); }); }

    /** Cancels everything and stops the async threads (interrupting running ones). */
    public void shutdown() {
        tasks.keySet().forEach(this::cancelTask);
        pool.shutdownNow();
    }
}
