package me.dev.drfrozen.frozenvault;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the FrozenVault plug-in, found by name; its money lives in FrozenVaultAPI. */
public class FrozenVault extends JavaPlugin {}
