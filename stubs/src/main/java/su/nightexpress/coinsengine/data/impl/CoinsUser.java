package su.nightexpress.coinsengine.data.impl;

import standin.Balances;
import su.nightexpress.coinsengine.api.currency.Currency;

/** Stand-in for the CoinsEngine plug-in's player data: coins per currency. */
public class CoinsUser {
    /**
     * Coins stay only in memory here, unlike CoinsEngine's database.
     */
    private final Balances<String> coins = new Balances<>();

    public double getBalance(Currency currency) { return coins.get(currency.getId()); }

    public void setBalance(Currency currency, double amount) { coins.set(currency.getId(), amount); }

    public void removeBalance(Currency currency, double amount) { coins.withdraw(currency.getId(), amount); }
}
