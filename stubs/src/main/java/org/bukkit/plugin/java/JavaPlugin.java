// Stand-in for Bukkit's plugin base and its config.yml.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import org.bukkit.Server;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.*;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;
    private File config;
    private ConfigurationSection loaded;

    public void init(Server server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.config = new File(dataFolder, "config.yml");
    }

    public void onEnable() { }
    public void onDisable() { }
    public Server getServer() { return server; }
    public PluginDescriptionFile getDescription() { return description; }

    public void saveDefaultConfig() {
        try {
            config.getParentFile().mkdirs();
            if (!config.exists()) {
                Files.copy(getClass().getClassLoader().getResourceAsStream("config.yml"), config.toPath());
            }
            loaded = new ConfigurationSection(new org.yaml.snakeyaml.Yaml().load(new String(Files.readAllBytes(config.toPath()), "UTF-8")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Null until saveDefaultConfig runs; Bukkit's getConfig loads the file on first use.
     */
    public ConfigurationSection getConfig() { return loaded; }
}
