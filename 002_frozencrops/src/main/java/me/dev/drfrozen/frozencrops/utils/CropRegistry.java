package me.dev.drfrozen.frozencrops.utils;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;

/**
 * Centralised registry of all crop materials the plugin recognises.
 *
 * <p>All crop material lookups use {@link Material#valueOf(String)} inside a
 * try-catch so the plugin loads safely on server versions where some of these
 * materials do not exist.
 *
 * <p>The registry only answers the question <em>"is this material a crop?"</em>
 */
public final class CropRegistry {

    private CropRegistry() {}

    // =========================================================================
    // Standard ageable crops (0 → maxAge, has real sub-stages)
    // =========================================================================

    private static final Set<Material> STANDARD_CROPS = buildStandardCrops();

    /**
     * Names go through addIfPresent instead of Material constants. A constant missing on an older
     * server then drops just that entry rather than failing class loading. Each set may hold fewer
     * entries than listed, or none.
     */
    private static Set<Material> buildStandardCrops() {
        EnumSet<Material> set = EnumSet.noneOf(Material.class);
        addIfPresent(set, "WHEAT");
        addIfPresent(set, "CARROTS");
        addIfPresent(set, "POTATOES");
        addIfPresent(set, "BEETROOTS");
        addIfPresent(set, "NETHER_WART");
        addIfPresent(set, "MELON_STEM");
        addIfPresent(set, "PUMPKIN_STEM");
        addIfPresent(set, "COCOA");
        addIfPresent(set, "SWEET_BERRY_BUSH");
        addIfPresent(set, "PITCHER_CROP");
        addIfPresent(set, "TORCHFLOWER_CROP");
        addIfPresent(set, "CAVE_VINES");
        addIfPresent(set, "PINK_PETALS");
        return set;
    }

    // =========================================================================
    // Tree / tall-plant saplings
    // =========================================================================

    private static final Set<Material> SAPLINGS = buildSaplings();

    private static Set<Material> buildSaplings() {
        EnumSet<Material> set = EnumSet.noneOf(Material.class);
        addIfPresent(set, "OAK_SAPLING");
        addIfPresent(set, "SPRUCE_SAPLING");
        addIfPresent(set, "BIRCH_SAPLING");
        addIfPresent(set, "JUNGLE_SAPLING");
        addIfPresent(set, "ACACIA_SAPLING");
        addIfPresent(set, "DARK_OAK_SAPLING");
        addIfPresent(set, "MANGROVE_PROPAGULE");
        addIfPresent(set, "CHERRY_SAPLING");
        return set;
    }

    // =========================================================================
    // Vertical / tall plants (stack upward)
    // =========================================================================

    public static final Set<Material> VERTICAL_CROPS = buildVerticalCrops();

    private static Set<Material> buildVerticalCrops() {
        EnumSet<Material> set = EnumSet.noneOf(Material.class);
        addIfPresent(set, "BAMBOO");
        addIfPresent(set, "SUGAR_CANE");
        addIfPresent(set, "KELP");
        addIfPresent(set, "KELP_PLANT");
        addIfPresent(set, "CACTUS");
        addIfPresent(set, "VINE");
        addIfPresent(set, "TWISTING_VINES");
        addIfPresent(set, "TWISTING_VINES_PLANT");
        addIfPresent(set, "WEEPING_VINES");
        addIfPresent(set, "WEEPING_VINES_PLANT");
        return set;
    }

    // =========================================================================
    // Combined set of standard crops and saplings
    // =========================================================================

    private static final Set<Material> ALL_EVENT_CROPS;

    static {
        // This block must stay below the STANDARD_CROPS and SAPLINGS declarations because static
        // initialisers run in text order. Placed above them, it would read null and fail class
        // loading. VERTICAL_CROPS is left out, so getAllEventCrops never contains stacking plants,
        // and isAnyCrop checks them separately.
        ALL_EVENT_CROPS = EnumSet.noneOf(Material.class);
        ALL_EVENT_CROPS.addAll(STANDARD_CROPS);
        ALL_EVENT_CROPS.addAll(SAPLINGS);
        // VERTICAL_CROPS are NOT added here.
    }

    // =========================================================================
    // Cache — avoids allocating new BlockData objects on every isFullyGrown call
    // =========================================================================

    /**
     * Maps material → max growth age for ageable crops.
     * Value of -1 means the material is not ageable.
     * Populated lazily on first lookup.
     */
    private static final Map<Material, Integer> MAX_AGE_CACHE = new EnumMap<>(Material.class);

    // =========================================================================
    // Helper
    // =========================================================================

    private static void addIfPresent(Set<Material> set, String name) {
        try {
            // EnumSet ignores a repeated entry, so listing a material twice has no effect.
            set.add(Material.valueOf(name));
        } catch (IllegalArgumentException ignored) {
            // Material not present in this server version — safely skipped
        }
    }

    // =========================================================================
    // Public API
    // =========================================================================

    /** Returns {@code true} for wheat, carrots, potatoes, beetroots, nether wart, stems, etc. */
    public static boolean isStandardCrop(Material material) {
        return STANDARD_CROPS.contains(material);
    }

    /** Returns {@code true} for any sapling or propagule. */
    public static boolean isSapling(Material material) {
        return SAPLINGS.contains(material);
    }

    /** Returns {@code true} for bamboo, sugar cane, kelp, cactus, vines, etc. */
    public static boolean isVerticalCrop(Material material) {
        return VERTICAL_CROPS.contains(material);
    }

    /** Returns {@code true} if the material is any crop type the plugin cares about. */
    public static boolean isAnyCrop(Material material) {
        // Both sets are checked because vertical crops are absent from ALL_EVENT_CROPS. A null
        // material gives false here, since EnumSet.contains accepts null.
        return ALL_EVENT_CROPS.contains(material) || VERTICAL_CROPS.contains(material);
    }

    /**
     * Returns the maximum growth age for an ageable crop material.
     *
     * <p>Results are cached per material to avoid creating new
     * {@link org.bukkit.block.data.BlockData} objects in hot paths.
     *
     * @return the maximum age, or -1 for non-ageable crops
     */
    public static int getMaxAge(Material material) {
        // Non-ageable results are cached as -1 too, so createBlockData runs at most once per
        // material. A null material throws NullPointerException, because EnumMap rejects null
        // keys.
        return MAX_AGE_CACHE.computeIfAbsent(material, m -> {
            try {
                // createBlockData throws for materials with no block form. That is caught and
                // treated as non-ageable.
                BlockData data = m.createBlockData();
                if (data instanceof Ageable) {
                    return ((Ageable) data).getMaximumAge();
                }
            } catch (Exception ignored) {}
            return -1;
        });
    }

    /**
     * Returns {@code true} if the given age value represents a fully grown crop.
     *
     * <p>Works generically for all ageable materials; non-ageable materials are never fully grown.
     *
     * @param material the crop material to check against
     * @param age      the current age value read from the block
     */
    public static boolean isFullyGrown(Material material, int age) {
        int max = getMaxAge(material);
        // The max >= 0 check stops -1 from matching every age. Ages above the maximum also count:
        // with a maximum of 7, ages 7 and 8 both return true.
        return max >= 0 && age >= max;
    }

    /** Returns the standard crops set. */
    public static Set<Material> getStandardCrops()  { return STANDARD_CROPS; }

    /** Returns the sapling set. */
    public static Set<Material> getSaplings()       { return SAPLINGS; }

    /** Returns the combined set of standard crops and saplings. */
    public static Set<Material> getAllEventCrops()  { return ALL_EVENT_CROPS; }
}
