package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for the Minecraft server: its plug-ins, services, scheduler and online players. */
public class Server {
    private final PluginManager pluginManager;
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<Player> onlinePlayers = new ArrayList<>();

    /** @param pluginsFolder where each plug-in gets its data folder */
    public Server(File pluginsFolder) {
        this.pluginManager = new PluginManager(pluginsFolder);
    }

    public PluginManager getPluginManager() { return pluginManager; }

    public ServicesManager getServicesManager() { return servicesManager; }

    public BukkitScheduler getScheduler() { return scheduler; }

    /** The online players; a player joins when added to this list. */
    public Collection<Player> getOnlinePlayers() { return onlinePlayers; }
}
