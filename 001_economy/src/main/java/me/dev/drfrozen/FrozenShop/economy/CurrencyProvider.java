/*
 * Common contract every shop currency backend implements; amounts are doubles and players are
 * passed as Bukkit Player objects.
 */
package me.dev.drfrozen.FrozenShop.economy;

import org.bukkit.entity.Player;

public interface CurrencyProvider {
    String getName();
    boolean isAvailable();
    CurrencyType getType();
    boolean hasEnough(Player player, double amount);
    void withdraw(Player player, double amount);
    double getBalance(Player player);

    enum CurrencyType { MONEY, SHARDS, COINS }
}
