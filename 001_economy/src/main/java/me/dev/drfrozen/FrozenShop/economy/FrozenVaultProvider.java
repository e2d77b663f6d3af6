/*
 * Connects to the FrozenVault plugin's static API through reflection, with every call keyed by the
 * player's UUID. Unlike the other reflective providers, hasEnough asks FrozenVault directly
 * through its has method instead of comparing a fetched balance. Failed calls return false or 0,
 * or are ignored for withdrawals.
 */
package me.dev.drfrozen.FrozenShop.economy;

import java.lang.reflect.Method;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class FrozenVaultProvider implements CurrencyProvider {
    private final boolean available;
    private Method methodGetBalance, methodHas, methodWithdraw;

    public FrozenVaultProvider(JavaPlugin plugin) {
        Plugin fv = plugin.getServer().getPluginManager().getPlugin("FrozenVault");
        boolean ok = false;
        if (fv != null) {
            try {
                Class<?> api = Class.forName("me.dev.drfrozen.frozenvault.api.FrozenVaultAPI");
                methodGetBalance = api.getMethod("getBalance", UUID.class);
                methodHas = api.getMethod("has", UUID.class, double.class);
                methodWithdraw = api.getMethod("withdraw", UUID.class, double.class);
                // Set only when all three methods were found; a missing one leaves the provider
                // unavailable.
                ok = true;
                plugin.getLogger().info("[FrozenShop] Hooked into FrozenVault economy.");
            } catch (Exception e) {
                plugin.getLogger().warning("[FrozenShop] FrozenVault found but API class missing or incompatible: " + e.getMessage());
            }
        }
        this.available = ok;
    }

    @Override public String getName() { return "FrozenVault"; }
    @Override public boolean isAvailable() { return available; }
    @Override public CurrencyType getType() { return CurrencyType.MONEY; }

    @Override
    public boolean hasEnough(Player player, double amount) {
        if (!available) return false;
        try {
            // Unboxing a null or non-Boolean result throws and is caught, so any failure refuses
            // the purchase.
            return (boolean) methodHas.invoke(null, player.getUniqueId(), amount);
        } catch (Exception e) { return false; }
    }

    @Override
    public void withdraw(Player player, double amount) {
        if (!available) return;
        // Errors are swallowed, so a withdrawal that failed inside FrozenVault is not reported to
        // the caller.
        try { methodWithdraw.invoke(null, player.getUniqueId(), amount); } catch (Exception ignored) {}
    }

    @Override
    public double getBalance(Player player) {
        if (!available) return 0;
        // The cast needs the method to return a Double; any other result type throws, is caught
        // and yields 0.
        try { return (double) methodGetBalance.invoke(null, player.getUniqueId()); }
        catch (Exception e) { return 0; }
    }
}
