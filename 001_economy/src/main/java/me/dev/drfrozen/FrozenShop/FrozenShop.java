/*
 * Plug-in whose onEnable writes the default config.yml when absent, then builds the
 * EconomyManager; getEconomyManager returns null before enabling.
 */
package me.dev.drfrozen.FrozenShop;

import me.dev.drfrozen.FrozenShop.economy.EconomyManager;

import org.bukkit.plugin.java.JavaPlugin;

public class FrozenShop extends JavaPlugin {
    private EconomyManager economyManager;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        economyManager = new EconomyManager(this);
    }

    public EconomyManager getEconomyManager() {
        return economyManager;
    }
}
