package org.bukkit;

import java.util.UUID;

/** Stand-in for the Bukkit server API: a player known to the server. */
public interface OfflinePlayer {
    UUID getUniqueId();
}
