/*
 * Runs a demonstration on a server with a temporary plugins folder. The economy, shards and coins
 * plug-ins are enabled first, then FrozenCrops and FrozenShop are loaded from where their compiled
 * classes live. It plants five vertical crops near a player, advances the scheduler by three
 * minutes and prints the heights before and after. Finally it funds the player and withdraws one
 * price in each currency through the provider FrozenShop returns, printing each balance before and
 * after.
 */
package example;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import me.dev.drfrozen.FrozenShop.FrozenShop;
import me.dev.drfrozen.FrozenShop.economy.CurrencyProvider;
import me.dev.drfrozen.FrozenShop.economy.CurrencyProvider.CurrencyType;
import me.dev.drfrozen.frozencrops.FrozenCrops;
import me.drfrozen.frozenshards.FrozenShards;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

import standin.SimpleEconomy;
import su.nightexpress.coinsengine.CoinsEngine;
import su.nightexpress.coinsengine.api.CoinsEngineAPI;

/**
 * Plays the server's part on the stand-in server: loads FrozenCrops and FrozenShop from their built jars,
 * grows a few crops beside a player, then withdraws money, shards and coins through FrozenShop.
 */
public final class ExampleServer {

    public static void main(String[] args) throws Exception {
        // SimpleFormatter pattern: %4$s is the level and %5$s the message, so each log line prints
        // as "[INFO] text". It is set before any logging happens.
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        Server server = new Server(Files.createTempDirectory("plugins").toFile());
        Bukkit.setServer(server);
        PluginManager plugins = server.getPluginManager();

        SimpleEconomy economy = new SimpleEconomy();
        FrozenShards shards = new FrozenShards();
        // These plug-ins are enabled before FrozenShop, so they are already present when its
        // EconomyManager is built in onEnable.
        plugins.enablePlugin(economy);
        plugins.enablePlugin(shards);
        plugins.enablePlugin(new CoinsEngine("coins"));
        plugins.enablePlugin(plugins.loadPlugin(jarOf(FrozenCrops.class)));
        FrozenShop shop = (FrozenShop) plugins.loadPlugin(jarOf(FrozenShop.class));
        plugins.enablePlugin(shop);

        World world = new World();
        Player player = new Player("Steve", new Location(world, 0, 64, 0));
        // The player is online before the ticks run.
        server.getOnlinePlayers().add(player);
        world.getBlockAt(2, 64, 0).setType(Material.SUGAR_CANE, false);
        world.getBlockAt(4, 64, 0).setType(Material.BAMBOO, false);
        world.getBlockAt(6, 64, 0).setType(Material.CACTUS, false);
        // Water from y 60 to 69 sits above the kelp at 59; the vine at y 70 hangs with nothing
        // below it.
        for (int y = 60; y < 70; y++) world.getBlockAt(0, y, 4).setType(Material.WATER, false);
        world.getBlockAt(0, 59, 4).setType(Material.KELP, false);
        world.getBlockAt(0, 70, 6).setType(Material.VINE, false);
        // TreeMap sorts the names, so heights print in alphabetical order: bamboo, cactus, kelp,
        // sugar cane, vine.
        Map<String, Block> crops = new TreeMap<>(Map.of("sugar cane", world.getBlockAt(2, 64, 0), "bamboo", world.getBlockAt(4, 64, 0),
                "cactus", world.getBlockAt(6, 64, 0), "kelp", world.getBlockAt(0, 59, 4), "vine", world.getBlockAt(0, 70, 6)));

        System.out.println("Crop heights before: " + heights(crops));
        // 3 minutes × 60 seconds × 20 ticks per second = 3600 ticks.
        server.getScheduler().tick(3 * 60 * 20);
        System.out.println("Crop heights after 3 minutes: " + heights(crops));

        economy.setBalance(player, 100);
        shards.getDataManager().setBalance(player.getUniqueId(), 10);
        CoinsEngineAPI.setBalance(player, CoinsEngineAPI.getCurrency("coins"), 50);
        // The shards price of 2.5 is expected to take 2 whole shards, going by the shard test.
        Map<CurrencyType, Double> prices = Map.of(CurrencyType.MONEY, 40.0, CurrencyType.SHARDS, 2.5, CurrencyType.COINS, 20.0);
        for (CurrencyType type : CurrencyType.values()) {
            // getProvider gives null when a currency's plug-in is missing; here all three plug-ins
            // are enabled.
            CurrencyProvider provider = shop.getEconomyManager().getProvider(type);
            double before = provider.getBalance(player);
            provider.withdraw(player, prices.get(type));
            System.out.println(type + " through " + provider.getName() + ": " + before + " - " + prices.get(type)
                    + " -> " + provider.getBalance(player));
        }
    }

    private static File jarOf(Class<?> mainClass) throws Exception {
        return new File(mainClass.getProtectionDomain().getCodeSource().getLocation().toURI());
    }

    /** Each crop's height: the blocks of its type in a line from its base, up or (for vines) down. */
    private static String heights(Map<String, Block> crops) {
        StringBuilder out = new StringBuilder();
        crops.forEach((name, base) -> {
            // Vines grow down from where they hang, so they are counted downward; every other
            // crop, kelp included, is counted upward.
            BlockFace way = base.getType() == Material.VINE ? BlockFace.DOWN : BlockFace.UP;
            int height = 0;
            for (Block b = base; b.getType() == base.getType(); b = b.getRelative(way)) height++;
            out.append(name).append(' ').append(height).append("  ");
        });
        return out.toString().trim();
    }
}
