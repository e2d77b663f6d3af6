package me.dev.drfrozen.frozencrops.utils;

import me.dev.drfrozen.frozencrops.FrozenCrops;
import me.dev.drfrozen.frozencrops.managers.ConfigManager;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;

/**
 * Centralised helpers for crop growth visual and audio effects.
 *
 * <p>Both methods access the {@link org.bukkit.World} directly; the caller is
 * responsible for running them on the correct thread.
 */
public final class EffectUtil {

    private EffectUtil() {}

    // =========================================================================
    // Particles
    // =========================================================================

    /**
     * Spawns a growth particle burst at the centre of the given block.
     *
     * <p>Does nothing if particles are disabled in config.
     * Logs a warning if the configured particle name is invalid.
     *
     * @param location the block location (origin corner); particles spawn at the block centre
     */
    public static void spawnGrowthParticle(Location location) {
        ConfigManager cfg = FrozenCrops.getInstance().getConfigManager();
        if (!cfg.isParticlesOnGrowth()) return;

        World world = location.getWorld();
        // A location with no world produces no effect and no warning.
        if (world == null) return;

        // Particle.valueOf needs the exact enum constant name, and a bad name throws
        // IllegalArgumentException, caught below. Nothing is remembered, so the warning repeats on
        // every call. The location is cloned before add because Location.add changes the object it
        // is called on, which would shift the caller's location.
        try {
            Particle particle = Particle.valueOf(cfg.getParticleType());
            // Spawn 6 particles in a small spread around the block centre
            world.spawnParticle(particle,
                    location.clone().add(0.5, 0.5, 0.5),
                    6,      // count
                    0.3, 0.3, 0.3, // offsetX / offsetY / offsetZ spread
                    0.0);   // extra
        } catch (IllegalArgumentException e) {
            // Config contains an invalid particle name
            FrozenCrops.getInstance().getLogger().warning(
                    "Invalid particle type in config: " + cfg.getParticleType());
        }
    }

    // =========================================================================
    // Sounds
    // =========================================================================

    /**
     * Plays the configured mature sound at the given block location.
     *
     * <p>Does nothing if sounds are disabled in config.
     *
     * @param location the block location to play the sound from
     */
    public static void playMatureSound(Location location) {
        ConfigManager cfg = FrozenCrops.getInstance().getConfigManager();
        if (!cfg.isSoundOnMature()) return;

        World world = location.getWorld();
        if (world == null) return;

        try {
            // The sound plays at the block corner as passed, not at the centre used for particles.
            // A bad sound name is warned about again on every call.
            world.playSound(location,
                    Sound.valueOf(cfg.getMatureSound()),
                    cfg.getMatureSoundVolume(),
                    cfg.getMatureSoundPitch());
        } catch (IllegalArgumentException e) {
            FrozenCrops.getInstance().getLogger().warning(
                    "Invalid sound in config: " + cfg.getMatureSound());
        }
    }
}
