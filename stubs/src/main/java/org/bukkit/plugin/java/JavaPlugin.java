package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Bukkit server API: the base of a plug-in's main class. A plug-in made by the host itself
 * (not loaded from a jar) is named after its class and has no data folder.
 */
public abstract class JavaPlugin implements Plugin {
    private final Logger logger = Logger.getAnonymousLogger();
    private String name = getClass().getSimpleName();
    private File dataFolder;
    private URLClassLoader source;
    private FileConfiguration config;

    /** Called once by the plug-in manager after it creates the main class. */
    public final void init(String name, File dataFolder, URLClassLoader source) {
        this.name = name;
        this.dataFolder = dataFolder;
        this.source = source;
    }

    @Override
    public String getName() { return name; }

    public Server getServer() { return Bukkit.getServer(); }

    public Logger getLogger() { return logger; }

    /** The config.yml of the data folder, read on first use. */
    public FileConfiguration getConfig() {
        if (config == null) config = FileConfiguration.load(new File(dataFolder, "config.yml"));
        return config;
    }

    /** Writes the plug-in's own config.yml into the data folder when none is there. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        URL defaults = source.findResource("config.yml");
        if (defaults == null) throw new IllegalArgumentException("No config.yml in " + name);
        try (InputStream in = defaults.openStream()) {
            Files.createDirectories(dataFolder.toPath());
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void onEnable() {}

    @Override
    public void onDisable() {}
}
