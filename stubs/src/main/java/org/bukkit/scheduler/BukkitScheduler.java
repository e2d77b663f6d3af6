package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/** Stand-in for the Bukkit server API: runs tasks at their due tick as the host advances the clock. */
public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay, period);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(task, delay, 0);
    }

    private BukkitTask schedule(Runnable work, long delay, long period) {
        // As on a server, a delay below one tick runs on the next tick.
        BukkitTask task = new BukkitTask(work, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    /** Advances the clock tick by tick, running each task at its due tick, tasks scheduled meanwhile included. */
    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            for (BukkitTask task : new ArrayList<>(tasks)) {
                if (task.isCancelled() || task.dueTick != currentTick) continue;
                task.work.run();
                if (task.period > 0) task.dueTick += task.period;
            }
            tasks.removeIf(task -> task.isCancelled() || task.dueTick <= currentTick);
        }
    }
}
