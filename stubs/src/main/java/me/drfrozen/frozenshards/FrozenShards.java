package me.drfrozen.frozenshards;

import me.drfrozen.frozenshards.economy.DataManager;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the FrozenShards plug-in: its instance hands out the shards data. */
public class FrozenShards extends JavaPlugin {
    private static FrozenShards instance;
    private final DataManager dataManager = new DataManager();

    public static FrozenShards getInstance() { return instance; }

    public DataManager getDataManager() { return dataManager; }

    @Override
    public void onEnable() { instance = this; }
}
