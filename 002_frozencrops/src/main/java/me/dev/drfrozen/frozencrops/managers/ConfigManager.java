/*
 * Typed getters that go through getConfig on every call and never cache a value. Values changed at
 * runtime with config set (as the tests do) therefore apply at the next call without a reload. No
 * getter checks ranges.
 */
package me.dev.drfrozen.frozencrops.managers;

import java.util.Locale;

import me.dev.drfrozen.frozencrops.FrozenCrops;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

/** Reads the plug-in's config.yml; each getter falls back to the shipped default. */
public class ConfigManager {

    private final FrozenCrops plugin;

    public ConfigManager(FrozenCrops plugin) {
        this.plugin = plugin;
    }

    private FileConfiguration cfg() {
        return plugin.getConfig();
    }

    public boolean isEnabled() {
        return cfg().getBoolean("enabled", true);
    }

    /** The switch under crops, named after the material in lower case (crops.sugar_cane). */
    public boolean isCropEnabled(Material material) {
        // Locale.ROOT keeps the lower-casing independent of the server's locale, so SUGAR_CANE
        // always becomes the key crops.sugar_cane.
        return cfg().getBoolean("crops." + material.name().toLowerCase(Locale.ROOT), true);
    }

    public int getVerticalIntervalSeconds() {
        // Returns the raw number, zero included; nothing here rejects 0 or negative values.
        return cfg().getInt("vertical.interval-seconds", 10);
    }

    public int getCropGrowthSeconds() {
        return cfg().getInt("vertical.crop-growth-seconds", 60);
    }

    public double getRandomness() {
        // Fraction of jitter on stage timing, default 0.1; the tests set 0 to make the timing
        // exact.
        return cfg().getDouble("vertical.randomness", 0.1);
    }

    public int getMaxBambooHeight() {
        return cfg().getInt("vertical.max-height.bamboo", 16);
    }

    /**
     * Cap keys use hyphens (sugar-cane), unlike the underscore names under crops (sugar_cane), so
     * the two sections are spelled differently for the same crop.
     */
    public int getMaxSugarcaneHeight() {
        return cfg().getInt("vertical.max-height.sugar-cane", 3);
    }

    public int getMaxCactusHeight() {
        return cfg().getInt("vertical.max-height.cactus", 3);
    }

    public int getMaxKelpHeight() {
        return cfg().getInt("vertical.max-height.kelp", 25);
    }

    public int getMaxVineHeight() {
        return cfg().getInt("vertical.max-height.vine", 8);
    }

    public boolean isParticlesOnGrowth() {
        return cfg().getBoolean("effects.particles-on-growth", true);
    }

    public String getParticleType() {
        // Returned as raw text; whether the name exists is only found out where it is used, as the
        // particle and sound warnings in the tests show.
        return cfg().getString("effects.particle", "HAPPY_VILLAGER");
    }

    public boolean isSoundOnMature() {
        return cfg().getBoolean("effects.sound-on-mature", true);
    }

    public String getMatureSound() {
        return cfg().getString("effects.mature-sound", "ENTITY_EXPERIENCE_ORB_PICKUP");
    }

    public float getMatureSoundVolume() {
        // Read as a double and narrowed to float; config values such as 0.5 and 1.5 convert
        // exactly.
        return (float) cfg().getDouble("effects.mature-sound-volume", 1.0);
    }

    public float getMatureSoundPitch() {
        return (float) cfg().getDouble("effects.mature-sound-pitch", 1.0);
    }
}
