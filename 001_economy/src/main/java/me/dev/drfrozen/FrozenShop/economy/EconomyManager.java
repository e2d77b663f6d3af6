/*
 * Builds at most one provider per currency type when constructed and serves them by type. Money is
 * chosen between Vault and FrozenVault from the economy.money-provider setting, while shards and
 * coins are added only when their provider reports available. A type with no usable provider is
 * simply absent from the map, so the getters return null. The money helpers handle that null
 * themselves, returning false or 0 or doing nothing.
 */
package me.dev.drfrozen.FrozenShop.economy;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class EconomyManager {
    /**
     * Holds only providers that were available during setup, keyed by type.
     */
    private final Map<CurrencyProvider.CurrencyType, CurrencyProvider> providers = new EnumMap<>(CurrencyProvider.CurrencyType.class);
    private final JavaPlugin plugin;

    public EconomyManager(JavaPlugin plugin) {
        this.plugin = plugin;
        // Providers are resolved once here, so the map reflects which economy plugins were usable
        // at construction time.
        setupProviders();
    }

    private void setupProviders() {
        FileConfiguration cfg = plugin.getConfig();
        // Lowercasing lets "FrozenVault" match; any other value, including a misspelling, takes
        // the auto branch that prefers Vault.
        String moneyPref = cfg.getString("economy.money-provider", "auto").toLowerCase();

        // Both are built whatever the preference, so each logs its own hook result and either can
        // serve as the fallback.
        VaultProvider vault = new VaultProvider(plugin);
        FrozenVaultProvider fv = new FrozenVaultProvider(plugin);

        // Resolve MONEY provider based on config preference + availability.
        CurrencyProvider moneyProvider = null;
        if (moneyPref.equals("frozenvault")) {
            if (fv.isAvailable()) moneyProvider = fv;
            else if (vault.isAvailable()) moneyProvider = vault; // fallback
        } else {
            // auto / vault: prefer Vault, fall back to FrozenVault
            if (vault.isAvailable()) moneyProvider = vault;
            else if (fv.isAvailable()) moneyProvider = fv;
        }
        if (moneyProvider != null) {
            providers.put(CurrencyProvider.CurrencyType.MONEY, moneyProvider);
            plugin.getLogger().info("[FrozenShop] Money provider: " + moneyProvider.getName());
        } else {
            // With no MONEY entry, hasEnoughMoney returns false, withdrawMoney does nothing and
            // getMoneyBalance returns 0.
            plugin.getLogger().warning("[FrozenShop] No money provider found (Vault / FrozenVault). Normal shop purchases will be unavailable.");
        }

        // Shards
        FrozenShardsProvider shards = new FrozenShardsProvider(plugin);
        if (shards.isAvailable()) providers.put(CurrencyProvider.CurrencyType.SHARDS, shards);

        // Coins (CoinsEngine)
        String coinsCurrencyId = cfg.getString("economy.coins-engine-currency", "coins");
        // The currency id falls back to "coins" when the config key is absent.
        CoinsEngineProvider coins = new CoinsEngineProvider(plugin, coinsCurrencyId);
        if (coins.isAvailable()) providers.put(CurrencyProvider.CurrencyType.COINS, coins);
    }

    public CurrencyProvider getProvider(CurrencyProvider.CurrencyType type) {
        return providers.get(type);
    }

    public CurrencyProvider getMoneyProvider() {
        return providers.get(CurrencyProvider.CurrencyType.MONEY);
    }

    public CurrencyProvider getShardsProvider() {
        return providers.get(CurrencyProvider.CurrencyType.SHARDS);
    }

    public CurrencyProvider getCoinsProvider() {
        return providers.get(CurrencyProvider.CurrencyType.COINS);
    }

    public boolean hasEnoughMoney(Player player, double amount) {
        CurrencyProvider p = getMoneyProvider();
        // False when no money provider is registered, so a purchase check fails rather than
        // throwing.
        return p != null && p.hasEnough(player, amount);
    }

    public void withdrawMoney(Player player, double amount) {
        CurrencyProvider p = getMoneyProvider();
        if (p != null) p.withdraw(player, amount);
    }

    public double getMoneyBalance(Player player) {
        CurrencyProvider p = getMoneyProvider();
        return p != null ? p.getBalance(player) : 0;
    }

    public boolean isMoneyAvailable() {
        CurrencyProvider p = getMoneyProvider();
        // True only when a money provider was registered during setup and it reports itself
        // available.
        return p != null && p.isAvailable();
    }
}
