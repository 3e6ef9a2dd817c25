// Stand-in for the Bukkit 1.8.8 API: no registry here serves it.
package org.bukkit.plugin;

import java.io.Reader;

import org.bukkit.configuration.file.YamlConfiguration;

public final class PluginDescriptionFile {
    private final String version;

    public PluginDescriptionFile(Reader reader) {
        // Reads only the version, and missing fields raise nothing.
        version = YamlConfiguration.loadConfiguration(reader).getString("version");
    }

    public String getVersion() {
        return version;
    }
}
