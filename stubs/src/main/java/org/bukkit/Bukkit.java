package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for the Bukkit server API: static access to the one running stand-in server. */
public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    /** Starts using the given server; a later call replaces it (a fresh server per run or test). */
    public static void setServer(Server newServer) { server = newServer; }

    public static Server getServer() { return server; }

    public static BukkitScheduler getScheduler() { return server.getScheduler(); }

    public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
}
