// Stand-in for the Bukkit 1.8.8 API: no registry here serves it.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
    protected FileConfiguration(Map<String, Object> map) {
        super(map);
    }

    /**
     * Abstract here, while Bukkit's FileConfiguration implements save itself.
     */
    public abstract void save(File file) throws IOException;
}
