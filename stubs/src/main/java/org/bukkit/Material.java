package org.bukkit;

import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;

/** Stand-in for the Bukkit server API: the block types the plug-ins name, with their growth ages. */
public enum Material {
    AIR, WATER, STONE,
    WHEAT(7), CARROTS(7), POTATOES(7), BEETROOTS(3), NETHER_WART(3), MELON_STEM(7), PUMPKIN_STEM(7),
    COCOA(2), SWEET_BERRY_BUSH(3), PITCHER_CROP(4), TORCHFLOWER_CROP(1), CAVE_VINES(25), PINK_PETALS,
    OAK_SAPLING, SPRUCE_SAPLING, BIRCH_SAPLING, JUNGLE_SAPLING, ACACIA_SAPLING, DARK_OAK_SAPLING,
    MANGROVE_PROPAGULE, CHERRY_SAPLING,
    BAMBOO(1), SUGAR_CANE(15), KELP(25), KELP_PLANT, CACTUS(15), VINE,
    TWISTING_VINES(25), TWISTING_VINES_PLANT, WEEPING_VINES(25), WEEPING_VINES_PLANT;

    /** -1 for blocks that do not age. */
    private final int maximumAge;

    Material() { this(-1); }

    Material(int maximumAge) { this.maximumAge = maximumAge; }

    /** Fresh data for this block: ageable (at age 0) where the block ages. */
    public BlockData createBlockData() {
        return maximumAge < 0 ? new BlockData(this) : new Ageable(this, maximumAge);
    }

    public boolean isAir() { return this == AIR; }
}
