/*
 * Drives the vertical growth scheduler through simulated ticks. Each test writes config lines,
 * enables FrozenCrops with one player online at 0, 64, 0, plants blocks and advances the
 * scheduler. It then checks column heights, counted log lines and recorded effects. FAST fixes the
 * timing so that the tick of each stage can be asserted exactly.
 */
package me.dev.drfrozen.frozencrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import me.dev.drfrozen.frozencrops.managers.VerticalGrowthManager;
import me.dev.drfrozen.frozencrops.utils.EffectUtil;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** FrozenCrops loaded and enabled from its classes folder on the stand-in server, a player at 0, 64, 0. */
class FrozenCropsTest {
    /** One cycle a second, three stages a column at 20, 40 and 60 ticks after scheduling, no jitter. */
    private static final String FAST = "vertical:\n  interval-seconds: 1\n  crop-growth-seconds: 3\n  randomness: 0";

    @TempDir
    File pluginsFolder;
    private final World world = new World();
    private final Player player = new Player("Steve", new Location(world, 0, 64, 0));
    /**
     * Every record as level plus message, so debug and warning lines can be counted by their
     * prefix.
     */
    private final List<String> log = new ArrayList<>();
    private Server server;
    private FrozenCrops plugin;

    /**
     * With no lines, config.yml is not written and the shipped default applies. The lines are
     * joined as YAML, so FAST's indented max-height line nests under vertical.
     */
    private void start(String... configLines) throws Exception {
        server = new Server(pluginsFolder);
        Bukkit.setServer(server);
        server.getOnlinePlayers().add(player);
        File dataFolder = new File(pluginsFolder, "FrozenCrops");
        if (configLines.length > 0) {
            dataFolder.mkdirs();
            Files.write(new File(dataFolder, "config.yml").toPath(), List.of(configLines));
        }
        plugin = (FrozenCrops) server.getPluginManager()
                .loadPlugin(new File(FrozenCrops.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        plugin.getLogger().addHandler(new Handler() {
            @Override public void publish(LogRecord r) { log.add(r.getLevel() + " " + r.getMessage()); }
            @Override public void flush() {}
            @Override public void close() {}
        });
        server.getPluginManager().enablePlugin(plugin);
    }

    private Block plant(Material crop, int x, int y) {
        Block block = world.getBlockAt(x, y, 0);
        block.setType(crop, false);
        return block;
    }

    private void tick(long ticks) { server.getScheduler().tick(ticks); }

    /**
     * Counts blocks of the base's own type in a row from the base. The first block of any other
     * type ends the count, so a head block of a different material is not included.
     */
    private int height(Block base, BlockFace way) {
        int h = 0;
        for (Block b = base; b.getType() == base.getType(); b = b.getRelative(way)) h++;
        return h;
    }

    private long logged(String start) { return log.stream().filter(line -> line.startsWith(start)).count(); }

    /**
     * At 2 seconds the first scan falls at tick 40 (2 × 20): 39 ticks log nothing and the 40th
     * logs one scan. After the disable, 400 more ticks add no scan.
     */
    @Test
    void timerRunsAtTheConfiguredIntervalUntilDisabled() throws Exception {
        start("debug: true", "vertical: {interval-seconds: 2}");
        tick(39);
        assertEquals(0, logged("INFO [Debug] Vertical scan"));
        tick(1);
        assertEquals(1, logged("INFO [Debug] Vertical scan"));
        server.getPluginManager().disablePlugin(plugin);
        tick(400);
        assertEquals(1, logged("INFO [Debug] Vertical scan"));
    }

    /**
     * Zero is not used as a period: the first scan comes at tick 200, which is 10 seconds, the
     * shipped default interval.
     */
    @Test
    void intervalOfZeroFallsBackTo200Ticks() throws Exception {
        start("debug: true", "vertical: {interval-seconds: 0}");
        tick(199);
        assertEquals(0, logged("INFO [Debug] Vertical scan"));
        tick(1);
        assertEquals(1, logged("INFO [Debug] Vertical scan"));
    }

    /**
     * With the shipped defaults (10 s scans, 60 s growth, cap 3), 3000 ticks (150 s) reach the
     * cap. Another 3000 ticks show the cane stops there.
     */
    @Test
    void shippedConfigGrowsSugarCaneTwoBlocksEastToThreeAndNoMore() throws Exception {
        start();
        Block cane = plant(Material.SUGAR_CANE, 2, 64);
        tick(3000);
        assertEquals(3, height(cane, BlockFace.UP));
        tick(3000);
        assertEquals(3, height(cane, BlockFace.UP));
    }

    /**
     * Caps of 3 for every crop. Stone beside the spot above the cactus at x 8 keeps that cactus at
     * 1. Kelp needs water above it, so the kelp at x 12, which has none, stays at 1. Both vines
     * grow downward.
     */
    @Test
    void eachCropGrowsItsOwnWayUpToItsCap() throws Exception {
        start(FAST, "  max-height: {bamboo: 3, sugar-cane: 3, cactus: 3, kelp: 3, vine: 3}");
        Block bamboo = plant(Material.BAMBOO, 2, 64);
        Block twisting = plant(Material.TWISTING_VINES, 4, 64);
        Block cactus = plant(Material.CACTUS, 6, 64);
        Block hemmedCactus = plant(Material.CACTUS, 8, 64);
        plant(Material.STONE, 9, 65);
        // Water from y 51 to 59 gives the kelp at x 10 room to rise.
        for (int y = 51; y < 60; y++) plant(Material.WATER, 10, y);
        Block kelp = plant(Material.KELP, 10, 50);
        Block dryKelp = plant(Material.KELP, 12, 50);
        Block vine = plant(Material.VINE, 14, 70);
        Block weeping = plant(Material.WEEPING_VINES, 16, 70);
        ((Ageable) weeping.getBlockData()).setAge(5);
        tick(400);
        assertEquals(3, height(bamboo, BlockFace.UP));
        assertEquals(3, height(twisting, BlockFace.UP));
        assertEquals(3, height(cactus, BlockFace.UP));
        assertEquals(1, height(hemmedCactus, BlockFace.UP));
        assertEquals(3, height(kelp, BlockFace.UP));
        assertEquals(1, height(dryKelp, BlockFace.UP));
        assertEquals(3, height(vine, BlockFace.DOWN));
        assertEquals(3, height(weeping, BlockFace.DOWN));
        // The new tip at y 68 has age 5, the same age as the planted tip.
        assertEquals(5, ((Ageable) world.getBlockAt(16, 68, 0).getBlockData()).getAge());
    }

    /**
     * Kelp plant at y 50 to 52 under a KELP head at 53 makes one column of 4 under a cap of 5, so
     * one stage puts KELP at 54 and 55 stays water. The weeping vines hang from stone at 71 down
     * to 68, a column of 3 under the vine cap of 4, so one block is added at 67 and 66 stays air.
     */
    @Test
    void kelpAndWeepingVinesCountTheirHeadAndPlantBlocksAsOneColumn() throws Exception {
        start("debug: true", FAST, "  max-height: {kelp: 5, vine: 4}");
        for (int y = 50; y < 53; y++) plant(Material.KELP_PLANT, 2, y);
        plant(Material.KELP, 2, 53);
        for (int y = 54; y < 60; y++) plant(Material.WATER, 2, y);
        plant(Material.STONE, 4, 71);
        plant(Material.WEEPING_VINES_PLANT, 4, 70);
        plant(Material.WEEPING_VINES_PLANT, 4, 69);
        plant(Material.WEEPING_VINES, 4, 68);
        tick(400);
        assertEquals(1, logged("INFO [Debug] Scheduled 1 vertical stages for KELP"));
        assertEquals(Material.KELP, world.getBlockAt(2, 54, 0).getType());
        assertEquals(Material.WATER, world.getBlockAt(2, 55, 0).getType());
        assertFalse(world.getBlockAt(4, 67, 0).getType().isAir());
        assertTrue(world.getBlockAt(4, 66, 0).getType().isAir());
    }

    /**
     * Bamboo columns at every second x from -48 to 48 (49) times every second z from 10 to 18 (5)
     * make 245, each already at the cap of 1. Sugar cane planted after 800 ticks must still grow
     * within the next 100 ticks.
     */
    @Test
    void moreCandidatesThanACycleRunsDoNotPileUpAheadOfNewCrops() throws Exception {
        start(FAST, "  max-height: {bamboo: 1}");
        // 245 full bamboo columns, more than the 200 queued tasks a cycle runs.
        for (int x = -48; x <= 48; x += 2) {
            for (int z = 10; z <= 18; z += 2) world.getBlockAt(x, 64, z).setType(Material.BAMBOO, false);
        }
        tick(800);
        Block cane = plant(Material.SUGAR_CANE, 2, 64);
        tick(100);
        assertTrue(height(cane, BlockFace.UP) > 1);
    }

    /**
     * With 3 s of growth and a cap of 3, the two stages come 20 ticks apart: the second block
     * appears at tick 60 and the third at tick 80.
     */
    @Test
    void stagesAreSpreadOverTheCropGrowthTime() throws Exception {
        start(FAST);
        Block cane = plant(Material.SUGAR_CANE, 2, 64);
        // Queued by the cycle at tick 20, scheduled by the one at tick 40.
        tick(59);
        assertEquals(1, height(cane, BlockFace.UP));
        tick(1);
        assertEquals(2, height(cane, BlockFace.UP));
        tick(20);
        assertEquals(3, height(cane, BlockFace.UP));
    }

    /**
     * At first the only player online has the bypass permission, so nothing near them grows. Then
     * a second player joins, but chunk 0, 0, which holds the cane at x 2, z 0, is unloaded, so
     * again nothing grows.
     */
    @Test
    void bypassingPlayersAndUnloadedChunksAreNotScanned() throws Exception {
        start(FAST);
        Block cane = plant(Material.SUGAR_CANE, 2, 64);
        player.addPermission("frozencrops.bypass");
        tick(400);
        assertEquals(1, height(cane, BlockFace.UP));
        server.getOnlinePlayers().add(new Player("Alex", new Location(world, 0, 64, 0)));
        world.unloadChunk(0, 0);
        tick(400);
        assertEquals(1, height(cane, BlockFace.UP));
    }

    /**
     * growNow is refused while the switch is off. Then growNow is called with the switch on, but
     * the switch goes off before any stage runs, and the scheduled stages do nothing either.
     */
    @Test
    void globalSwitchOffStopsCyclesGrowNowAndPendingStages() throws Exception {
        start(FAST, "enabled: false");
        Block cane = plant(Material.SUGAR_CANE, 2, 64);
        plugin.getVerticalGrowthManager().growNow(cane);
        tick(400);
        assertEquals(1, height(cane, BlockFace.UP));

        plugin.getConfig().set("enabled", true);
        plugin.getVerticalGrowthManager().growNow(cane);
        plugin.getConfig().set("enabled", false);
        tick(400);
        assertEquals(1, height(cane, BlockFace.UP));
    }

    /**
     * The cane is switched off under crops and does not grow even through growNow. Bamboo, with
     * the shipped cap of 16, reaches that cap within 400 ticks.
     */
    @Test
    void cropSwitchedOffIsNeitherScannedNorGrownNow() throws Exception {
        start(FAST, "crops: {sugar_cane: false}");
        Block cane = plant(Material.SUGAR_CANE, 2, 64);
        Block bamboo = plant(Material.BAMBOO, 4, 64);
        plugin.getVerticalGrowthManager().growNow(cane);
        tick(400);
        assertEquals(1, height(cane, BlockFace.UP));
        assertEquals(16, height(bamboo, BlockFace.UP));
    }

    /**
     * With a scan only every 1000 s, none happens in 40 ticks, so a height of 3 can only come from
     * growNow scheduling both stages at once, at ticks 20 and 40.
     */
    @Test
    void growNowSchedulesTheColumnAtOnce() throws Exception {
        start("vertical: {interval-seconds: 1000, crop-growth-seconds: 3, randomness: 0}");
        Block cane = plant(Material.SUGAR_CANE, 2, 64);
        plugin.getVerticalGrowthManager().growNow(cane);
        tick(40);
        assertEquals(3, height(cane, BlockFace.UP));
    }

    /**
     * A second growNow on the same spot while the column is scheduled adds nothing, and
     * clearColumn lets the spot be scheduled again. Both schedules run, yet the height stays at 3.
     * After the last stage the column is free: with its top removed (height 2), growNow schedules
     * just 1 stage.
     */
    @Test
    void columnIsScheduledOnceUntilClearedOrItsLastStage() throws Exception {
        start("debug: true", "vertical: {interval-seconds: 1000, crop-growth-seconds: 3, randomness: 0}");
        VerticalGrowthManager growth = plugin.getVerticalGrowthManager();
        Block cane = plant(Material.SUGAR_CANE, 2, 64);
        growth.growNow(cane);
        growth.growNow(world.getBlockAt(2, 64, 0));
        assertEquals(1, logged("INFO [Debug] Scheduled 2 vertical stages for SUGAR_CANE"));
        growth.clearColumn(cane);
        growth.growNow(cane);
        assertEquals(2, logged("INFO [Debug] Scheduled 2 vertical stages for SUGAR_CANE"));
        // Both schedules run out; the cap holds and the last stage frees the column.
        tick(40);
        assertEquals(3, height(cane, BlockFace.UP));
        world.getBlockAt(2, 66, 0).setType(Material.AIR, false);
        growth.growNow(cane);
        assertEquals(1, logged("INFO [Debug] Scheduled 1 vertical stages for SUGAR_CANE"));
    }

    @Test
    void newSegmentsShowTheConfiguredParticle() throws Exception {
        start(FAST);
        plugin.getVerticalGrowthManager().growNow(plant(Material.SUGAR_CANE, 2, 64));
        tick(20);
        // The particles appear at the centre of the new block at y 65 (each coordinate plus 0.5):
        // 6 of them with a spread of 0.3.
        assertEquals(List.of("HAPPY_VILLAGER x6 at 2.5,65.5,0.5 spread 0.3,0.3,0.3 extra 0.0"), world.effects);
    }

    /**
     * An unknown particle name only drops the effect and logs one warning; the cane still grows to
     * 2.
     */
    @Test
    void unknownParticleIsWarnedAbout() throws Exception {
        start(FAST, "effects: {particle: SPARKLES}");
        plugin.getVerticalGrowthManager().growNow(plant(Material.SUGAR_CANE, 2, 64));
        tick(20);
        assertEquals(2, height(world.getBlockAt(2, 64, 0), BlockFace.UP));
        assertTrue(world.effects.isEmpty());
        assertEquals(1, logged("WARNING Invalid particle type in config: SPARKLES"));
    }

    /**
     * The sound name and settings are read at the moment of the call. After the name becomes
     * unknown, no effect is added and one warning is logged.
     */
    @Test
    void matureSoundPlaysTheConfiguredSoundOrWarns() throws Exception {
        start("effects: {mature-sound-volume: 0.5, mature-sound-pitch: 1.5}");
        EffectUtil.playMatureSound(new Location(world, 2, 64, 0));
        assertEquals(List.of("ENTITY_EXPERIENCE_ORB_PICKUP at 2.0,64.0,0.0 volume 0.5 pitch 1.5"), world.effects);

        plugin.getConfig().set("effects.mature-sound", "BOOM");
        EffectUtil.playMatureSound(new Location(world, 2, 64, 0));
        assertEquals(1, world.effects.size());
        assertEquals(1, logged("WARNING Invalid sound in config: BOOM"));
    }

    /**
     * Debug is checked for each message. Switching it on after start makes the next scan, at tick
     * 40, log 0 candidates because nothing is planted.
     */
    @Test
    void debugMessagesAreLoggedOnlyWhenDebugIsOn() throws Exception {
        start(FAST);
        tick(20);
        assertEquals(0, logged("INFO [Debug]"));
        plugin.getConfig().set("debug", true);
        tick(20);
        assertEquals(1, logged("INFO [Debug] Vertical scan: 0 candidates."));
    }
}
