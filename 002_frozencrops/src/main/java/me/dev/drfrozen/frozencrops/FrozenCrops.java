/*
 * On enable the plug-in stores itself as the static instance, writes the default config if absent,
 * builds the config reader and the vertical growth manager, and starts that manager's scheduler.
 * On disable it stops the scheduler.
 */
package me.dev.drfrozen.frozencrops;

import me.dev.drfrozen.frozencrops.managers.ConfigManager;
import me.dev.drfrozen.frozencrops.managers.VerticalGrowthManager;

import org.bukkit.plugin.java.JavaPlugin;

public class FrozenCrops extends JavaPlugin {

    private static FrozenCrops instance;

    private ConfigManager configManager;
    private VerticalGrowthManager verticalGrowthManager;

    public static FrozenCrops getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();
        configManager = new ConfigManager(this);
        verticalGrowthManager = new VerticalGrowthManager(this);
        verticalGrowthManager.startScheduler();
    }

    @Override
    public void onDisable() {
        // The null check covers a disable after an onEnable that never reached creating the
        // manager.
        if (verticalGrowthManager != null) verticalGrowthManager.stopScheduler();
    }

    /** Logs the message only when the config's debug switch is on. */
    public void debugLog(String message) {
        if (getConfig().getBoolean("debug", false)) getLogger().info("[Debug] " + message);
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public VerticalGrowthManager getVerticalGrowthManager() {
        return verticalGrowthManager;
    }
}
