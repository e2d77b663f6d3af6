package me.dev.drfrozen.frozencrops.managers;

import java.util.HashSet;
import java.util.Queue;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import me.dev.drfrozen.frozencrops.FrozenCrops;
import me.dev.drfrozen.frozencrops.utils.CropRegistry;
import me.dev.drfrozen.frozencrops.utils.EffectUtil;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

/**
 * Drives vertical-growth crops (sugarcane, bamboo, kelp, vines, cactus,
 * twisting / weeping vines) up-and-down to per-crop max heights.
 *
 * <p>Only blocks within {@code SCAN_RADIUS} of each player are scanned, and
 * columns already being grown are not scheduled twice.
 */
public class VerticalGrowthManager {

    private static final int MAX_PER_CYCLE = 200;
    /** Half-side of the player-centered scan cube. */
    private static final int SCAN_RADIUS = 48;

    private final FrozenCrops plugin;
    private final Random random = new Random();
    private BukkitTask schedulerTask;

    private final Queue<Runnable> pendingGrowth = new ConcurrentLinkedQueue<>();
    // Active column keys to prevent duplicate schedule floods
    private final Set<String> activeColumns = new HashSet<>();

    private final Set<Material> twistingMats = new HashSet<>();
    private final Set<Material> weepingMats = new HashSet<>();

    public VerticalGrowthManager(FrozenCrops plugin) {
        this.plugin = plugin;
        resolveMaterials();
    }

    private void resolveMaterials() {
        // Lookup by name means a server lacking these constants only leaves the set empty. Those
        // crops then get no cap and no height.
        tryAdd(twistingMats, "TWISTING_VINES");
        tryAdd(twistingMats, "TWISTING_VINES_PLANT");
        tryAdd(weepingMats, "WEEPING_VINES");
        tryAdd(weepingMats, "WEEPING_VINES_PLANT");
    }

    private void tryAdd(Set<Material> set, String name) {
        try {
            set.add(Material.valueOf(name));
        } catch (IllegalArgumentException ignored) {
            // Material not present in this server version; skip it.
        }
    }

    public void startScheduler() {
        // Restarting cancels any existing timer first, so only one timer runs at a time.
        stopScheduler();
        // Use the configured per-cycle interval as the scheduler period.
        int seconds = plugin.getConfigManager().getVerticalIntervalSeconds();
        int ticks = seconds * 20;
        // A configured interval of zero or less falls back to 200 ticks (10 s).
        if (ticks <= 0) ticks = 200; // safety fallback
        long period = ticks;
        schedulerTask = Bukkit.getScheduler().runTaskTimer(plugin, this::runGrowthCycle, period, period);
        plugin.debugLog("Vertical growth scheduler started (period=" + period + " ticks).");
    }

    public void stopScheduler() {
        if (schedulerTask != null && !schedulerTask.isCancelled()) {
            schedulerTask.cancel();
            schedulerTask = null;
        }
        // The queue and active columns are reset whenever the timer stops. Stage tasks that were
        // already scheduled are not cancelled here.
        pendingGrowth.clear();
        activeColumns.clear();
    }

    private void runGrowthCycle() {
        if (!plugin.getConfigManager().isEnabled()) return;

        // Drain a slice of the pending work; once none is left, scan new candidates.
        int processed = 0;
        // At most MAX_PER_CYCLE queued tasks run per cycle. The rest stay queued, and no new scan is
        // made until they have run, so the queue never holds more than one scan. Tasks offered
        // below run no earlier than the next cycle.
        while (processed < MAX_PER_CYCLE && !pendingGrowth.isEmpty()) {
            Runnable r = pendingGrowth.poll();
            if (r != null) {
                r.run();
                processed++;
            }
        }
        if (!pendingGrowth.isEmpty()) return;

        // The set removes repeats when players' scan cubes overlap.
        Set<Block> candidates = collectCandidateBlocks();
        plugin.debugLog("Vertical scan: " + candidates.size() + " candidates.");

        for (Block b : candidates) {
            // The block type is read when the task runs, not at scan time. A block broken in the
            // meantime reads as its new type, which has no height cap and matches no branch in
            // growOneSegment, so nothing grows.
            pendingGrowth.offer(() -> scheduleOrGrow(b, b.getType()));
        }
    }

    /**
     * Player-centered, y-clamped scan. For every second x/z column we take only
     * the topmost enabled vertical crop block, then enqueue growth.
     */
    private Set<Block> collectCandidateBlocks() {
        Set<Block> out = new HashSet<>();
        for (Player p : Bukkit.getOnlinePlayers()) {
            // Players with the bypass permission add no scan area around themselves.
            if (p.hasPermission("frozencrops.bypass")) continue;
            World w = p.getWorld();
            Location ploc = p.getLocation();
            int minX = ploc.getBlockX() - SCAN_RADIUS;
            int maxX = ploc.getBlockX() + SCAN_RADIUS;
            int minZ = ploc.getBlockZ() - SCAN_RADIUS;
            int maxZ = ploc.getBlockZ() + SCAN_RADIUS;
            int minY = Math.max(w.getMinHeight(), ploc.getBlockY() - SCAN_RADIUS);
            // getMaxHeight is exclusive, hence the - 1.
            int maxY = Math.min(w.getMaxHeight() - 1, ploc.getBlockY() + SCAN_RADIUS);

            // Stepping by 2 samples one column in four. With SCAN_RADIUS 48 that is 49 x 49 = 2401
            // columns per player.
            for (int x = minX; x <= maxX; x += 2) {
                for (int z = minZ; z <= maxZ; z += 2) {
                    // Unloaded chunks are skipped so that getBlockAt does not load them. The >> 4
                    // turns a block coordinate into a chunk coordinate, negatives included.
                    if (!w.isChunkLoaded(x >> 4, z >> 4)) continue;
                    // Scan downward from the top; the first vertical crop found is the candidate.
                    for (int y = maxY; y >= minY; y--) {
                        Block b = w.getBlockAt(x, y, z);
                        Material mat = b.getType();
                        if (CropRegistry.isVerticalCrop(mat)
                                && plugin.getConfigManager().isCropEnabled(mat)) {
                            out.add(b);
                            break;
                        }
                    }
                }
            }
        }
        return out;
    }

    /**
     * Trigger immediate growth scheduling for the given block.
     */
    public void growNow(Block block) {
        if (block == null) return;
        if (!plugin.getConfigManager().isEnabled()) return;
        Material mat = block.getType();
        if (!plugin.getConfigManager().isCropEnabled(mat)) return;
        scheduleOrGrow(block, mat);
    }

    private String columnKey(Block block) {
        return String.valueOf(block.getWorld().getUID())
                + "|" + block.getX() + "|" + block.getZ();
    }

    /** Removes a column from the active scheduling set. */
    public void clearColumn(Block base) {
        if (base == null) return;
        activeColumns.remove(columnKey(base));
    }

    /** Returns the per-crop max-height cap (0 = no limit). */
    private int maxHeightFor(Material mat) {
        ConfigManager c = plugin.getConfigManager();
        if (mat == Material.BAMBOO)        return c.getMaxBambooHeight();
        if (mat == Material.SUGAR_CANE)    return c.getMaxSugarcaneHeight();
        if (mat == Material.CACTUS)        return c.getMaxCactusHeight();
        if (mat == Material.KELP || mat == Material.KELP_PLANT) return c.getMaxKelpHeight();
        if (mat == Material.VINE)          return c.getMaxVineHeight();
        // Twisting and weeping vines share the vine height cap.
        if (twistingMats.contains(mat) || weepingMats.contains(mat)) return c.getMaxVineHeight();
        return 0;
    }

    /** Measure the current height of the column containing the given block. */
    private int currentHeightFor(Block b, Material mat) {
        if (mat == Material.BAMBOO) {
            Block tip = findTipUp(b, Material.BAMBOO);
            return measureDown(tip, Material.BAMBOO);
        }
        if (mat == Material.SUGAR_CANE) {
            Block tip = findTipUp(b, Material.SUGAR_CANE);
            return measureDown(tip, Material.SUGAR_CANE);
        }
        if (mat == Material.CACTUS) {
            Block tip = findTipUp(b, Material.CACTUS);
            return measureDown(tip, Material.CACTUS);
        }
        if (mat == Material.KELP || mat == Material.KELP_PLANT) {
            Block tip = findKelpTip(b);
            // KELP and KELP_PLANT segments both count, see sameCrop.
            return measureDown(tip, Material.KELP);
        }
        if (mat == Material.VINE) {
            // Vines hang downward, so the bottom end is found first and the column is counted
            // upward from it.
            Block tip = findTipDown(b, Material.VINE);
            return measureUp(tip, Material.VINE);
        }
        if (twistingMats.contains(mat)) {
            Block tip = findTipUp(b, mat);
            return measureDown(tip, mat);
        }
        if (weepingMats.contains(mat)) {
            // Weeping vines hang downward, like vines.
            Block tip = findTipDown(b, mat);
            return measureUp(tip, mat);
        }
        return 0;
    }

    /**
     * Spread one-segment-at-a-time growth over {@code cropGrowthSeconds} so the
     * whole column doesn't fill in a single tick.
     *
     * <p>Dedupe is per-column (world + x/z), not per-base-block.
     */
    private void scheduleOrGrow(Block base, Material mat) {
        if (base == null) return;
        int max = maxHeightFor(mat);
        // Crops with no cap skip the dedupe entirely and grow one segment per call.
        if (max <= 0) {
            // No height cap: grow a single segment now.
            growOneSegment(base, mat);
            return;
        }
        // The key ignores y. Every block in the same world x/z column shares one schedule, even
        // separate crops stacked in it.
        String key = columnKey(base);
        if (activeColumns.contains(key)) {
            return; // already scheduled this column
        }
        int current = currentHeightFor(base, mat);
        int remaining = max - current;
        if (remaining <= 0) return;

        // The key is added only after remaining is known to be positive, so columns that are
        // already full never stay locked.
        activeColumns.add(key);

        ConfigManager cfg = plugin.getConfigManager();
        // Per-stage delay: cropGrowthSeconds divided by the max height, with gaussian jitter.
        long totalTicks = Math.max(1L, (long) ((cfg.getCropGrowthSeconds() / (double) max) * 20.0));
        for (int i = 0; i < remaining; i++) {
            // Stage i is due at totalTicks * (i + 1), shifted by gaussian noise whose spread is
            // randomness * totalTicks. With 300 ticks, 3 remaining stages and randomness 0.1, the
            // stages land near 300, 600 and 900 ticks, each give or take about 30. The noise can
            // pull a stage below 1 tick, so it is clamped there.
            long delay = Math.max(1L, totalTicks * (i + 1) + (long) (random.nextGaussian()
                    * cfg.getRandomness() * totalTicks));
            final boolean last = (i == remaining - 1);
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                growOneSegment(base, mat);
                // Only the last stage frees the column, so the column cannot be rescheduled while
                // any of its stages is still pending.
                if (last) activeColumns.remove(key);
            }, delay);
        }
        plugin.debugLog("Scheduled " + remaining + " vertical stages for " + mat + " @ "
                + base.getLocation().toVector());
    }

    private void growOneSegment(Block base, Material mat) {
        if (!plugin.getConfigManager().isEnabled()) return;
        if (mat == Material.BAMBOO) growBamboo(base);
        else if (mat == Material.SUGAR_CANE) growColumnUp(base, Material.SUGAR_CANE,
                plugin.getConfigManager().getMaxSugarcaneHeight());
        else if (mat == Material.CACTUS) growCactus(base);
        else if (mat == Material.KELP || mat == Material.KELP_PLANT) growKelp(findKelpTip(base));
        else if (mat == Material.VINE) growVineDown(base);
        else if (twistingMats.contains(mat)) growColumnUp(base, mat,
                plugin.getConfigManager().getMaxVineHeight());
        else if (weepingMats.contains(mat)) growColumnDown(base, mat,
                plugin.getConfigManager().getMaxVineHeight());
    }

    /**
     * Bamboo growth: place a new shoot above the topmost segment if that
     * space is air and the height cap isn't reached.
     */
    private void growBamboo(Block base) {
        Block tip = findTipUp(base, Material.BAMBOO);
        int h = measureDown(tip, Material.BAMBOO);
        int max = plugin.getConfigManager().getMaxBambooHeight();
        if (max > 0 && h >= max) return;
        Block above = tip.getRelative(BlockFace.UP);
        if (!above.getType().isAir()) return;
        // Physics is off, so neighbouring blocks are not updated by the placement.
        above.setType(Material.BAMBOO, false);
        EffectUtil.spawnGrowthParticle(above.getLocation());
        plugin.debugLog("Grew BAMBOO at " + above.getLocation().toVector());
    }

    /** Sugarcane / twisting-vines: extend one above the topmost segment. */
    private void growColumnUp(Block base, Material mat, int max) {
        Block tip = findTipUp(base, mat);
        int h = measureDown(tip, mat);
        if (max > 0 && h >= max) return;
        Block above = tip.getRelative(BlockFace.UP);
        if (!above.getType().isAir()) return;
        above.setType(mat, false);
        EffectUtil.spawnGrowthParticle(above.getLocation());
        plugin.debugLog("Grew " + mat + " up at " + above.getLocation().toVector());
    }

    /** Weeping-vines: extend one below the bottommost segment. */
    private void growColumnDown(Block base, Material mat, int max) {
        Block tip = findTipDown(base, mat);
        int h = measureUp(tip, mat);
        if (max > 0 && h >= max) return;
        Block below = tip.getRelative(BlockFace.DOWN);
        if (!below.getType().isAir()) return;
        // Copy the base block's data onto the new segment.
        below.setBlockData(base.getBlockData().clone(), false);
        EffectUtil.spawnGrowthParticle(below.getLocation());
        plugin.debugLog("Grew " + mat + " down at " + below.getLocation().toVector());
    }

    private void growCactus(Block base) {
        Block tip = findTipUp(base, Material.CACTUS);
        int h = measureDown(tip, Material.CACTUS);
        int max = plugin.getConfigManager().getMaxCactusHeight();
        if (max > 0 && h >= max) return;
        Block above = tip.getRelative(BlockFace.UP);
        if (!above.getType().isAir()) return;
        // All four horizontal neighbours of the new cactus segment must be air.
        if (!isCactusSafe(above)) return;
        above.setType(Material.CACTUS, false);
        EffectUtil.spawnGrowthParticle(above.getLocation());
    }

    private void growKelp(Block base) {
        if (base == null) return;
        int h = measureDown(base, Material.KELP);
        int max = plugin.getConfigManager().getMaxKelpHeight();
        if (max > 0 && h >= max) return;
        Block above = base.getRelative(BlockFace.UP);
        // Kelp extends only into water, never into air.
        if (above.getType() != Material.WATER) return;
        above.setType(Material.KELP, false);
        EffectUtil.spawnGrowthParticle(above.getLocation());
    }

    private Block findKelpTip(Block base) {
        Block tip = base;
        // The kelp tip search is bounded at 30 blocks.
        for (int i = 0; i < 30; i++) {
            Block up = tip.getRelative(BlockFace.UP);
            Material um = up.getType();
            if (um == Material.KELP || um == Material.KELP_PLANT) {
                tip = up;
            } else {
                break;
            }
        }
        return tip;
    }

    private void growVineDown(Block base) {
        Block tip = findTipDown(base, Material.VINE);
        int h = measureUp(tip, Material.VINE);
        int max = plugin.getConfigManager().getMaxVineHeight();
        if (max > 0 && h >= max) return;
        Block below = tip.getRelative(BlockFace.DOWN);
        if (!below.getType().isAir()) return;
        below.setBlockData(base.getBlockData().clone(), false);
        EffectUtil.spawnGrowthParticle(below.getLocation());
    }

    /** Walk straight UP as long as the block stays the same crop. */
    private Block findTipUp(Block base, Material mat) {
        Block tip = base;
        int safety = 0;
        // The walk is bounded at 256 steps, so a tip lies at most 256 blocks away.
        while (safety++ < 256) {
            Block up = tip.getRelative(BlockFace.UP);
            if (!sameCrop(up.getType(), mat)) break;
            tip = up;
        }
        return tip;
    }

    /** Walks DOWN to find the bottommost block. */
    private Block findTipDown(Block base, Material mat) {
        Block tip = base;
        int safety = 0;
        while (safety++ < 256) {
            Block down = tip.getRelative(BlockFace.DOWN);
            if (!sameCrop(down.getType(), mat)) break;
            tip = down;
        }
        return tip;
    }

    /** Count contiguous downward same-crop segments (includes the starting block). */
    private int measureDown(Block tip, Material mat) {
        int h = 0;
        Block cur = tip;
        int safety = 0;
        // Counts stop at 256, which caps any measured height there.
        while (safety++ < 256 && sameCrop(cur.getType(), mat)) {
            h++;
            cur = cur.getRelative(BlockFace.DOWN);
        }
        return h;
    }

    /** Count contiguous upward same-crop segments (includes the starting block). */
    private int measureUp(Block tip, Material mat) {
        int h = 0;
        Block cur = tip;
        int safety = 0;
        while (safety++ < 256 && sameCrop(cur.getType(), mat)) {
            h++;
            cur = cur.getRelative(BlockFace.UP);
        }
        return h;
    }

    /** Head and plant blocks of kelp, twisting and weeping vines are segments of one crop. */
    private boolean sameCrop(Material a, Material b) {
        if (a == b) return true;
        if ((a == Material.KELP || a == Material.KELP_PLANT)
                && (b == Material.KELP || b == Material.KELP_PLANT)) return true;
        return (twistingMats.contains(a) && twistingMats.contains(b))
                || (weepingMats.contains(a) && weepingMats.contains(b));
    }

    private boolean isCactusSafe(Block block) {
        return block.getRelative(BlockFace.NORTH).getType().isAir()
                && block.getRelative(BlockFace.SOUTH).getType().isAir()
                && block.getRelative(BlockFace.EAST).getType().isAir()
                && block.getRelative(BlockFace.WEST).getType().isAir();
    }
}
