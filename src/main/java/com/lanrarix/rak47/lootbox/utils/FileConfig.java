/*
 * Wraps one YAML file in the plugin's data folder. The constructor copies the jar's resource of
 * the same name only when the file is absent, then loads it. Reads go to the in-memory
 * configuration, reload replaces it from disk, and save writes it back, printing the stack trace
 * instead of throwing on an I/O failure.
 */
package com.lanrarix.rak47.lootbox.utils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class FileConfig {

    private final File file;
    private YamlConfiguration config;

    public FileConfig(JavaPlugin plugin, String fileName) {
        file = new File(plugin.getDataFolder(), fileName);
        if (!file.exists()) {
            plugin.saveResource(fileName, false);
        }
        reload();
    }

    public String getString(String path) {
        return config.getString(path);
    }

    public List<String> getStringList(String path) {
        return config.getStringList(path);
    }

    public void reload() {
        config = YamlConfiguration.loadConfiguration(file);
    }

    /**
     * Without a reload first, this writes the configuration loaded earlier and overwrites any
     * newer edit on disk.
     */
    public void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
