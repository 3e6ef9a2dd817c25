package com.lanrarix.rak47.lootbox.utils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.StandInServer;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

public class FileConfigTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private JavaPlugin plugin;
    private File file;

    @Before
    public void loadPlugin() throws Exception {
        // Reads plugin.yml and the plugin classes from the build output, so the main classes must
        // be compiled before these tests run.
        plugin = new StandInServer().loadPlugin(new File("target/classes"), folder.getRoot());
        file = new File(plugin.getDataFolder(), "sample.yml");
    }

    @Test
    public void copiesTheResourceOnlyWhileTheFileIsMissing() throws Exception {
        FileConfig config = new FileConfig(plugin, "sample.yml");
        assertEquals("&6[Box]", config.getString("prefix"));
        assertEquals(Arrays.asList("first", "2"), config.getStringList("lines"));

        // Overwrites the copied file, so the next constructor must find it present and not copy
        // the resource over it.
        write("prefix: kept\n");
        assertEquals("kept", new FileConfig(plugin, "sample.yml").getString("prefix"));
    }

    @Test
    public void anEditSurvivesReloadThenSave() throws Exception {
        FileConfig config = new FileConfig(plugin, "sample.yml");
        write("prefix: edited\n");
        config.reload();
        config.save();
        assertEquals("edited", new FileConfig(plugin, "sample.yml").getString("prefix"));
    }

    private void write(String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
