/*
 * Each call reaches the CoinsEngine instance set by its onEnable, so that plug-in must be enabled
 * first.
 */
package su.nightexpress.coinsengine.api;

import org.bukkit.entity.Player;

import su.nightexpress.coinsengine.CoinsEngine;
import su.nightexpress.coinsengine.api.currency.Currency;
import su.nightexpress.coinsengine.data.impl.CoinsUser;

/** Stand-in for the CoinsEngine plug-in's static API. */
public final class CoinsEngineAPI {
    private CoinsEngineAPI() {}

    public static Currency getCurrency(String id) { return CoinsEngine.getInstance().getCurrency(id); }

    public static double getBalance(Player player, Currency currency) { return user(player).getBalance(currency); }

    public static void setBalance(Player player, Currency currency, double amount) {
        user(player).setBalance(currency, amount);
    }

    public static void removeBalance(Player player, Currency currency, double amount) {
        user(player).removeBalance(currency, amount);
    }

    private static CoinsUser user(Player player) { return CoinsEngine.getInstance().getUser(player.getUniqueId()); }
}
