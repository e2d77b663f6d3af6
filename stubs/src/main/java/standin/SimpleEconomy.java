package standin;

import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in: a small economy plug-in that keeps money in memory and registers itself as Vault's Economy. */
public class SimpleEconomy extends JavaPlugin implements Economy {
    private final Balances<UUID> money = new Balances<>();

    @Override
    public void onEnable() { getServer().getServicesManager().register(Economy.class, this); }

    public void setBalance(OfflinePlayer player, double amount) { money.set(player.getUniqueId(), amount); }

    @Override
    public boolean has(OfflinePlayer player, double amount) { return money.has(player.getUniqueId(), amount); }

    /**
     * An overdraft is silently refused; Vault's withdrawPlayer reports such a failure in its
     * returned EconomyResponse.
     */
    @Override
    public void withdrawPlayer(OfflinePlayer player, double amount) { money.withdraw(player.getUniqueId(), amount); }

    @Override
    public double getBalance(OfflinePlayer player) { return money.get(player.getUniqueId()); }
}
