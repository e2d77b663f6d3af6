package me.dev.drfrozen.frozenvault.api;

import java.util.UUID;

import standin.Balances;

/** Stand-in for the FrozenVault plug-in's API: money per player, kept in memory. */
public final class FrozenVaultAPI {
    /**
     * Every call goes to this one table, which holds balances only in memory.
     */
    private static final Balances<UUID> MONEY = new Balances<>();

    private FrozenVaultAPI() {}

    public static void setBalance(UUID player, double amount) { MONEY.set(player, amount); }

    public static double getBalance(UUID player) { return MONEY.get(player); }

    public static boolean has(UUID player, double amount) { return MONEY.has(player, amount); }

    public static void withdraw(UUID player, double amount) { MONEY.withdraw(player, amount); }
}
