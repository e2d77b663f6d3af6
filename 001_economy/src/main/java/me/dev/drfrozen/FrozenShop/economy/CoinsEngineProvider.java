/*
 * Adapts the CoinsEngine plugin's static API to the CurrencyProvider contract through reflection,
 * so the plugin compiles without CoinsEngine present. The constructor finds the plugin, resolves
 * the configured currency by id and binds a balance method and a remove method, recording success
 * in available. Every other call checks that flag first and returns 0 or does nothing when it is
 * false. Reflection errors during calls are swallowed, so callers see a zero balance or a silent
 * no-op rather than an exception.
 */
package me.dev.drfrozen.FrozenShop.economy;

import java.lang.reflect.Method;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class CoinsEngineProvider implements CurrencyProvider {
    private final boolean available;
    private Object currency;
    private Method methodGetBalance, methodRemove;

    public CoinsEngineProvider(JavaPlugin plugin, String currencyId) {
        Plugin ce = plugin.getServer().getPluginManager().getPlugin("CoinsEngine");
        boolean ok = false;
        if (ce != null) {
            try {
                Class<?> apiClass = Class.forName("su.nightexpress.coinsengine.api.CoinsEngineAPI");
                // Loading this class only proves it exists; a ClassNotFoundException falls to the
                // outer catch and leaves the provider unavailable.
                Class.forName("su.nightexpress.coinsengine.data.impl.CoinsUser");

                Method getCurrency = apiClass.getMethod("getCurrency", String.class);
                currency = getCurrency.invoke(null, currencyId);

                if (currency == null) {
                    plugin.getLogger().warning("[FrozenShop] CoinsEngine currency '" + currencyId + "' not found.");
                } else {
                    // getMethod matches declared parameter types exactly, so the lookups below
                    // assume the API declares the currency parameter as the direct superclass of
                    // the object returned here.
                    Class<?> actualCurrencyClass = currency.getClass().getSuperclass();

                    try {
                        // If either Player-based lookup fails, both methods are rebound to the
                        // UUID overloads, so the pair always takes the same kind of player key.
                        methodGetBalance = apiClass.getMethod("getBalance", Player.class, actualCurrencyClass);
                        methodRemove = apiClass.getMethod("removeBalance", Player.class, actualCurrencyClass, double.class);
                    } catch (NoSuchMethodException ex) {
                        // Fallback ke UUID
                        methodGetBalance = apiClass.getMethod("getBalance", UUID.class, actualCurrencyClass);
                        methodRemove = apiClass.getMethod("removeBalance", UUID.class, actualCurrencyClass, double.class);
                    }

                    // Reached only after the currency and both methods resolved; a null currency
                    // leaves the provider unavailable with just a warning.
                    ok = true;
                    plugin.getLogger().info("[FrozenShop] Hooked into CoinsEngine (currency: " + currencyId + ").");
                }
            } catch (Exception e) {
                plugin.getLogger().warning("[FrozenShop] CoinsEngine found but API inaccessible: " + e.getMessage());
            }
        }
        this.available = ok;
    }

    @Override public String getName() { return "CoinsEngine"; }
    @Override public boolean isAvailable() { return available; }
    @Override public CurrencyType getType() { return CurrencyType.COINS; }

    @Override
    public boolean hasEnough(Player player, double amount) {
        // Goes through getBalance, so when unavailable or on a failed lookup the balance reads 0
        // and this is true only for amounts of 0 or less.
        return getBalance(player) >= amount;
    }

    @Override
    public void withdraw(Player player, double amount) {
        if (!available) return;
        try {
            try {
                // Passing a Player to a method bound to UUID makes invoke throw, which triggers
                // the retry with the UUID; if both fail the withdrawal is dropped and the caller
                // cannot tell.
                methodRemove.invoke(null, player, currency, amount);
            } catch (Exception ex) {
                methodRemove.invoke(null, player.getUniqueId(), currency, amount);
            }
        } catch (Exception ignored) {}
    }

    @Override
    public double getBalance(Player player) {
        if (!available) return 0;
        try {
            Object bal;
            try {
                bal = methodGetBalance.invoke(null, player, currency);
            } catch (Exception ex) {
                bal = methodGetBalance.invoke(null, player.getUniqueId(), currency);
            }
            // A null or non-numeric result counts as a balance of 0.
            return (bal instanceof Number) ? ((Number) bal).doubleValue() : 0;
        } catch (Exception e) { return 0; }
    }
}
