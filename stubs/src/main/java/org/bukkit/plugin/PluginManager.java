package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for the Bukkit server API: loads, enables and disables plug-ins and finds them by name. */
public class PluginManager {
    private final File pluginsFolder;
    private final Map<String, Plugin> plugins = new HashMap<>();

    public PluginManager(File pluginsFolder) { this.pluginsFolder = pluginsFolder; }

    /** The plug-in of that name, or null when none is loaded. */
    public Plugin getPlugin(String name) { return plugins.get(name); }

    /**
     * Loads a plug-in from its jar or classes folder as a server does: reads that location's own plugin.yml,
     * creates the main class it names and gives it its name and data folder. Classes already on the host's
     * class path are shared with it.
     */
    public Plugin loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        URL descriptionFile = loader.findResource("plugin.yml");
        if (descriptionFile == null) throw new IllegalArgumentException("No plugin.yml in " + file);
        Map<String, Object> description;
        try (InputStream in = descriptionFile.openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.init(name, new File(pluginsFolder, name), loader);
        plugins.put(name, plugin);
        return plugin;
    }

    /** Enables a loaded plug-in; a plug-in made by the host itself is registered under its name here. */
    public void enablePlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
        plugin.onEnable();
    }

    public void disablePlugin(Plugin plugin) { plugin.onDisable(); }
}
