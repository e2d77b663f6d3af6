package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;

/** Stand-in for the Bukkit server API: a player whose UUID comes from its name, with a location and granted permissions. */
public class Player implements OfflinePlayer {
    private final UUID uniqueId;
    private final Location location;
    private final Set<String> permissions = new HashSet<>();

    public Player(String name, Location location) {
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    @Override
    public UUID getUniqueId() { return uniqueId; }

    public Location getLocation() { return location.clone(); }

    public World getWorld() { return location.getWorld(); }

    /** Grants a permission; nothing is granted by default. */
    public void addPermission(String permission) { permissions.add(permission); }

    public boolean hasPermission(String permission) { return permissions.contains(permission); }
}
