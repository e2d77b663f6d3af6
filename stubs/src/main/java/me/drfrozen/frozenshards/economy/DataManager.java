package me.drfrozen.frozenshards.economy;

import java.util.UUID;

import standin.Balances;

/** Stand-in for the FrozenShards plug-in's data: whole shards per player, kept in memory. */
public class DataManager {
    private final Balances<UUID> shards = new Balances<>();

    public void setBalance(UUID player, long amount) { shards.set(player, amount); }

    public long getBalance(UUID player) { return (long) shards.get(player); }

    public void deductBalance(UUID player, long amount) { shards.withdraw(player, amount); }
}
