/*
 * Wraps the Vault Economy service registered with Bukkit's services manager and calls it directly,
 * without reflection. Availability is decided once at construction from whether a registration
 * exists.
 */
package me.dev.drfrozen.FrozenShop.economy;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class VaultProvider implements CurrencyProvider {
    private final Economy economy;
    private final boolean available;

    public VaultProvider(JavaPlugin plugin) {
        // Looked up once, so an economy registered after this point is not seen by this instance.
        RegisteredServiceProvider<Economy> rsp = plugin.getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp != null) {
            economy = rsp.getProvider();
            available = true;
            plugin.getLogger().info("[FrozenShop] Hooked into Vault Economy: " + economy.getName());
        } else {
            economy = null;
            available = false;
        }
    }

    @Override public String getName() { return "Vault"; }
    @Override public boolean isAvailable() { return available; }
    @Override public CurrencyType getType() { return CurrencyType.MONEY; }

    @Override
    public boolean hasEnough(Player player, double amount) {
        // The short-circuit keeps economy, which is null when unavailable, from being
        // dereferenced.
        return available && economy.has(player, amount);
    }

    @Override
    public void withdraw(Player player, double amount) {
        // The response from withdrawPlayer is discarded, so a refused withdrawal is not reported
        // to the caller.
        if (available) economy.withdrawPlayer(player, amount);
    }

    @Override
    public double getBalance(Player player) {
        return available ? economy.getBalance(player) : 0;
    }
}
