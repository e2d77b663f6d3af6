/*
 * Tests how FrozenShop's EconomyManager picks a money provider and wraps the shard and coin
 * currencies. Each test builds a fresh server in a temporary plugins folder, enables the economy
 * plug-ins it passes in, writes a config.yml, then loads and enables FrozenShop from its compiled
 * classes. Warnings the plug-in logs are collected for assertions, and one player holds the
 * balances that the providers read and change.
 */
package me.dev.drfrozen.FrozenShop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import me.dev.drfrozen.FrozenShop.economy.CurrencyProvider;
import me.dev.drfrozen.FrozenShop.economy.CurrencyProvider.CurrencyType;
import me.dev.drfrozen.FrozenShop.economy.EconomyManager;
import me.dev.drfrozen.frozenvault.FrozenVault;
import me.dev.drfrozen.frozenvault.api.FrozenVaultAPI;
import me.drfrozen.frozenshards.FrozenShards;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.SimpleEconomy;
import su.nightexpress.coinsengine.CoinsEngine;
import su.nightexpress.coinsengine.api.CoinsEngineAPI;

/** FrozenShop loaded and enabled from its classes folder on the stand-in server, beside the stand-ins each test names. */
class FrozenShopTest {
    @TempDir
    File pluginsFolder;
    private final Player player = new Player("Steve", new Location(new World(), 0, 64, 0));
    private final List<String> warnings = new ArrayList<>();

    /**
     * Order matters here. The other plug-ins are enabled before FrozenShop is loaded, and
     * config.yml is written before enabling, so saveDefaultConfig keeps it instead of the shipped
     * default. Each call sets a new server on Bukkit, so calling it twice in one test starts from
     * scratch.
     */
    private EconomyManager start(String config, Plugin... others) throws Exception {
        Server server = new Server(pluginsFolder);
        Bukkit.setServer(server);
        for (Plugin other : others) server.getPluginManager().enablePlugin(other);
        File dataFolder = new File(pluginsFolder, "FrozenShop");
        dataFolder.mkdirs();
        Files.writeString(new File(dataFolder, "config.yml").toPath(), config);
        FrozenShop shop = (FrozenShop) server.getPluginManager()
                .loadPlugin(new File(FrozenShop.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        // The handler is added before enabling so that warnings logged during onEnable are caught.
        // Only WARNING records are kept, as message text.
        shop.getLogger().addHandler(new Handler() {
            @Override public void publish(LogRecord r) { if (r.getLevel() == Level.WARNING) warnings.add(r.getMessage()); }
            @Override public void flush() {}
            @Override public void close() {}
        });
        server.getPluginManager().enablePlugin(shop);
        return shop.getEconomyManager();
    }

    /**
     * An economy holding the player's money, passed to start wherever a test expects the provider
     * named Vault.
     */
    private SimpleEconomy vaultWith(double money) {
        SimpleEconomy economy = new SimpleEconomy();
        economy.setBalance(player, money);
        return economy;
    }

    /**
     * FrozenVaultAPI keeps balances in a static map, so the balance is set on the API itself. The
     * returned plug-in only has to be present on the server.
     */
    private FrozenVault frozenVaultWith(double money) {
        FrozenVaultAPI.setBalance(player.getUniqueId(), money);
        return new FrozenVault();
    }

    /**
     * Worked check shared by two tests: from 100, withdrawing 40 leaves 60, so 80 is then more
     * than the balance and hasEnoughMoney must be false.
     */
    private void assertPaysFortyOutOfAHundred(EconomyManager economy, String provider) {
        assertEquals(provider, economy.getMoneyProvider().getName());
        assertTrue(economy.isMoneyAvailable());
        assertTrue(economy.hasEnoughMoney(player, 40));
        economy.withdrawMoney(player, 40);
        assertEquals(60, economy.getMoneyBalance(player));
        assertFalse(economy.hasEnoughMoney(player, 80));
    }

    @Test
    void moneyThroughVault() throws Exception {
        assertPaysFortyOutOfAHundred(start("", vaultWith(100)), "Vault");
    }

    @Test
    void moneyThroughFrozenVault() throws Exception {
        assertPaysFortyOutOfAHundred(start("economy: {money-provider: frozenvault}", frozenVaultWith(100)),
                "FrozenVault");
    }

    /**
     * An empty setting and 'vault' both pick Vault when both plug-ins are present, and 'auto' with
     * only FrozenVault present picks FrozenVault.
     */
    @Test
    void autoAndVaultPreferVaultElseFrozenVault() throws Exception {
        assertEquals("Vault", start("", vaultWith(1), frozenVaultWith(1)).getMoneyProvider().getName());
        assertEquals("Vault", start("economy: {money-provider: vault}", vaultWith(1), frozenVaultWith(1))
                .getMoneyProvider().getName());
        assertEquals("FrozenVault", start("economy: {money-provider: auto}", frozenVaultWith(1))
                .getMoneyProvider().getName());
    }

    @Test
    void frozenVaultPreferenceFallsBackToVault() throws Exception {
        // The setting matches regardless of case ('FrozenVault' here, 'frozenvault' elsewhere).
        // When FrozenVault is missing, the choice falls back to Vault.
        assertEquals("FrozenVault", start("economy: {money-provider: FrozenVault}", vaultWith(1), frozenVaultWith(1))
                .getMoneyProvider().getName());
        assertEquals("Vault", start("economy: {money-provider: frozenvault}", vaultWith(1))
                .getMoneyProvider().getName());
    }

    /**
     * With no money plug-in, one warning is logged, a check fails even for 0, a withdrawal changes
     * nothing and the balance reads 0. With no shard or coin plug-in either, getProvider gives
     * null for each CurrencyType.
     */
    @Test
    void withoutAnyMoneyPluginMoneyIsUnavailable() throws Exception {
        EconomyManager economy = start("");
        assertEquals(List.of("[FrozenShop] No money provider found (Vault / FrozenVault). "
                + "Normal shop purchases will be unavailable."), warnings);
        assertFalse(economy.isMoneyAvailable());
        assertFalse(economy.hasEnoughMoney(player, 0));
        economy.withdrawMoney(player, 10);
        assertEquals(0, economy.getMoneyBalance(player));
        for (CurrencyType type : CurrencyType.values()) assertNull(economy.getProvider(type));
    }

    /**
     * Ten whole shards, withdraw 2.5: the expected 8 means only 2 shards are taken.
     */
    @Test
    void shardsAreWithdrawnWhole() throws Exception {
        FrozenShards shards = new FrozenShards();
        shards.getDataManager().setBalance(player.getUniqueId(), 10);
        CurrencyProvider provider = start("", shards).getShardsProvider();
        assertTrue(provider.hasEnough(player, 10));
        provider.withdraw(player, 2.5);
        assertEquals(8, provider.getBalance(player));
    }

    @Test
    void coinsThroughTheConfiguredCurrency() throws Exception {
        // The coins provider follows the configured currency 'gems', not 'coins': 50 gems minus 20
        // leaves 30, while the 5 coins stay untouched.
        EconomyManager economy = start("economy: {coins-engine-currency: gems}", new CoinsEngine("coins", "gems"));
        CurrencyProvider provider = economy.getCoinsProvider();
        // getCoinsProvider and getProvider(COINS) return the very same object.
        assertSame(provider, economy.getProvider(CurrencyType.COINS));
        CoinsEngineAPI.setBalance(player, CoinsEngineAPI.getCurrency("coins"), 5);
        CoinsEngineAPI.setBalance(player, CoinsEngineAPI.getCurrency("gems"), 50);
        provider.withdraw(player, 20);
        assertEquals(30, provider.getBalance(player));
        assertEquals(5, CoinsEngineAPI.getBalance(player, CoinsEngineAPI.getCurrency("coins")));
    }

    @Test
    void unknownCoinsCurrencyGivesAWarningAndNoProvider() throws Exception {
        // CoinsEngine here has only 'coins', so the configured 'gems' gives exactly one warning
        // and a null coins provider. Vault is included so that the no-money warning does not also
        // appear in the list.
        EconomyManager economy = start("economy: {coins-engine-currency: gems}", vaultWith(0), new CoinsEngine("coins"));
        assertEquals(List.of("[FrozenShop] CoinsEngine currency 'gems' not found."), warnings);
        assertNull(economy.getCoinsProvider());
    }
}
