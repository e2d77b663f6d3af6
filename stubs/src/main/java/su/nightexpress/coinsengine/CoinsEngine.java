package su.nightexpress.coinsengine;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.plugin.java.JavaPlugin;

import su.nightexpress.coinsengine.api.currency.Currency;
import su.nightexpress.coinsengine.data.impl.CoinsUser;

/** Stand-in for the CoinsEngine plug-in: the currencies it was made with and each player's coins. */
public class CoinsEngine extends JavaPlugin {
    private static CoinsEngine instance;
    private final Map<String, Currency> currencies = new HashMap<>();
    private final Map<UUID, CoinsUser> users = new HashMap<>();

    public CoinsEngine(String... currencyIds) {
        // The API hands out a subclass of Currency, as the real plug-in hands out its implementation.
        for (String id : currencyIds) currencies.put(id, new Currency(id) {});
    }

    public static CoinsEngine getInstance() { return instance; }

    @Override
    public void onEnable() { instance = this; }

    /** The currency of that id, or null when it does not exist. */
    public Currency getCurrency(String id) { return currencies.get(id); }

    public CoinsUser getUser(UUID player) { return users.computeIfAbsent(player, id -> new CoinsUser()); }
}
