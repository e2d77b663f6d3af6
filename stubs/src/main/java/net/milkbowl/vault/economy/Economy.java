package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

/** Stand-in for Vault's Economy service, with the members FrozenShop calls. */
public interface Economy {
    String getName();

    boolean has(OfflinePlayer player, double amount);

    void withdrawPlayer(OfflinePlayer player, double amount);

    double getBalance(OfflinePlayer player);
}
