/*
 * Checks how CropRegistry sorts materials into kinds and how it looks up ages. The counts fit
 * together: the 21 event crops equal the 13 standard crops plus the 8 saplings, and vertical crops
 * such as sugar cane are not among them. Max age follows the block's age data, with -1 for a
 * material that has none, so a sapling is not fully grown even at age 99.
 */
package me.dev.drfrozen.frozencrops.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class CropRegistryTest {

    @Test
    void sortsMaterialsIntoCropKinds() {
        assertTrue(CropRegistry.isStandardCrop(Material.WHEAT));
        assertFalse(CropRegistry.isStandardCrop(Material.OAK_SAPLING));
        assertTrue(CropRegistry.isSapling(Material.MANGROVE_PROPAGULE));
        assertTrue(CropRegistry.isVerticalCrop(Material.KELP_PLANT));
        assertFalse(CropRegistry.isVerticalCrop(Material.WHEAT));
        assertTrue(CropRegistry.isAnyCrop(Material.BAMBOO));
        assertTrue(CropRegistry.isAnyCrop(Material.CHERRY_SAPLING));
        assertFalse(CropRegistry.isAnyCrop(Material.STONE));
        assertEquals(13, CropRegistry.getStandardCrops().size());
        assertEquals(8, CropRegistry.getSaplings().size());
        assertEquals(21, CropRegistry.getAllEventCrops().size());
        assertFalse(CropRegistry.getAllEventCrops().contains(Material.SUGAR_CANE));
    }

    @Test
    void maxAgeAndFullGrowthFollowTheBlockData() {
        assertEquals(7, CropRegistry.getMaxAge(Material.WHEAT));
        assertEquals(3, CropRegistry.getMaxAge(Material.BEETROOTS));
        assertEquals(-1, CropRegistry.getMaxAge(Material.OAK_SAPLING));
        assertTrue(CropRegistry.isFullyGrown(Material.BEETROOTS, 3));
        assertFalse(CropRegistry.isFullyGrown(Material.BEETROOTS, 2));
        assertFalse(CropRegistry.isFullyGrown(Material.OAK_SAPLING, 99));
    }
}
