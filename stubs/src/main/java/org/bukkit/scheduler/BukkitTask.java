package org.bukkit.scheduler;

/** Stand-in for the Bukkit server API: a task waiting in the stand-in scheduler. */
public class BukkitTask {
    final Runnable work;
    final long period;
    long dueTick;
    private boolean cancelled;

    BukkitTask(Runnable work, long dueTick, long period) {
        this.work = work;
        this.dueTick = dueTick;
        this.period = period;
    }

    public boolean isCancelled() { return cancelled; }

    public void cancel() { cancelled = true; }
}
