/*
 * Bridges to the FrozenShards plugin through reflection: the constructor fetches its singleton,
 * keeps its data manager and binds a balance method and a deduct method keyed by UUID. Shards are
 * deducted in whole units, so fractional amounts are truncated on withdrawal. When unavailable or
 * when a call fails, the balance reads 0 and withdrawals are dropped without error.
 */
package me.dev.drfrozen.FrozenShop.economy;

import java.lang.reflect.Method;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class FrozenShardsProvider implements CurrencyProvider {
    private final boolean available;
    private Method methodGetBalance, methodDeduct;
    private Object dataManager;

    public FrozenShardsProvider(JavaPlugin plugin) {
        Plugin fs = plugin.getServer().getPluginManager().getPlugin("FrozenShards");
        boolean ok = false;
        if (fs != null) {
            try {
                Class<?> mainClass = Class.forName("me.drfrozen.frozenshards.FrozenShards");
                Method getInstance = mainClass.getMethod("getInstance");
                Object instance = getInstance.invoke(null);
                Method getDM = mainClass.getMethod("getDataManager");
                // The data manager instance is captured once and used as the target of every later
                // call.
                dataManager = getDM.invoke(instance);
                Class<?> dmClass = Class.forName("me.drfrozen.frozenshards.economy.DataManager");
                methodGetBalance = dmClass.getMethod("getBalance", UUID.class);
                // The deduct method takes a long, which is why withdraw must cast the double
                // amount.
                methodDeduct = dmClass.getMethod("deductBalance", UUID.class, long.class);
                ok = true;
                plugin.getLogger().info("[FrozenShop] Hooked into FrozenShards economy.");
            } catch (Exception e) {
                plugin.getLogger().warning("[FrozenShop] FrozenShards found but API inaccessible: " + e.getMessage());
            }
        }
        this.available = ok;
    }

    @Override public String getName() { return "FrozenShards"; }
    @Override public boolean isAvailable() { return available; }
    @Override public CurrencyType getType() { return CurrencyType.SHARDS; }

    @Override
    public boolean hasEnough(Player player, double amount) {
        // Reads the balance through getBalance, so any lookup failure counts as 0 shards.
        return getBalance(player) >= amount;
    }

    @Override
    public void withdraw(Player player, double amount) {
        if (!available) return;
        try {
            // The cast truncates toward zero: an amount of 12.9 deducts 12 and 0.5 deducts
            // nothing; any reflection error is ignored.
            methodDeduct.invoke(dataManager, player.getUniqueId(), (long) amount);
        } catch (Exception ignored) {}
    }

    @Override
    public double getBalance(Player player) {
        if (!available) return 0;
        try {
            // A null result throws on doubleValue and a non-Number throws on the cast; both are
            // caught and read as 0.
            return ((Number) methodGetBalance.invoke(dataManager, player.getUniqueId())).doubleValue();
        } catch (Exception e) { return 0; }
    }
}
