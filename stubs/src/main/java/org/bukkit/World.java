package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;

/**
 * Stand-in for the Bukkit server API: a world that stores blocks by position (air where nothing was set),
 * knows which chunks are loaded, and records the particles and sounds it shows in {@link #effects}.
 */
public class World {
    private final UUID uid = UUID.randomUUID();
    private final Map<List<Integer>, BlockData> blocks = new HashMap<>();
    private final Set<List<Integer>> loadedChunks = new HashSet<>();
    /** One line per particle burst or sound, in the order they happened. */
    public final List<String> effects = new ArrayList<>();

    public UUID getUID() { return uid; }

    public int getMinHeight() { return -64; }

    public int getMaxHeight() { return 320; }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    public BlockData getBlockData(int x, int y, int z) {
        BlockData data = blocks.get(List.of(x, y, z));
        return data != null ? data : Material.AIR.createBlockData();
    }

    /** Setting a block loads its chunk, as a server does. */
    public void setBlockData(int x, int y, int z, BlockData data) {
        loadChunk(x >> 4, z >> 4);
        blocks.put(List.of(x, y, z), data);
    }

    public boolean isChunkLoaded(int chunkX, int chunkZ) { return loadedChunks.contains(List.of(chunkX, chunkZ)); }

    public void loadChunk(int chunkX, int chunkZ) { loadedChunks.add(List.of(chunkX, chunkZ)); }

    public void unloadChunk(int chunkX, int chunkZ) { loadedChunks.remove(List.of(chunkX, chunkZ)); }

    public void spawnParticle(Particle particle, Location location, int count,
                              double offsetX, double offsetY, double offsetZ, double extra) {
        effects.add(particle + " x" + count + " at " + location.toVector()
                + " spread " + offsetX + "," + offsetY + "," + offsetZ + " extra " + extra);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        effects.add(sound + " at " + location.toVector() + " volume " + volume + " pitch " + pitch);
    }
}
