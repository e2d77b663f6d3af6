package org.bukkit.plugin;

/** Stand-in for the Bukkit server API: a plug-in as the server sees it. */
public interface Plugin {
    String getName();

    void onEnable();

    void onDisable();
}
