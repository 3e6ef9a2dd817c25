// Stand-in for a Bukkit 1.8.8 server, the host: loads one plug-in jar as a server does, then reads console lines.
package org.bukkit.plugin.java;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;

public final class StandInServer implements Server {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final PluginManager pluginManager = (listener, plugin) -> listeners.add(listener);
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        public void sendMessage(String message) {
            System.out.println(message);
        }

        public String getName() {
            return "CONSOLE";
        }

        public boolean hasPermission(String name) {
            return true;
        }
    };
    private YamlConfiguration description;

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        Bukkit.setServer(server);
        JavaPlugin plugin = server.loadPlugin(new File(args[0]), new File("plugins"));
        String name = server.description.getString("name");
        String fullName = name + " v" + server.description.getString("version");
        System.out.println("[" + name + "] Enabling " + fullName);
        try {
            plugin.onEnable();
        } catch (Throwable e) {
            System.out.println("Error occurred while enabling " + fullName);
            e.printStackTrace(System.out);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            server.dispatchCommand(server.console, line.trim());
        }
        System.out.println("[" + name + "] Disabling " + fullName);
        plugin.onDisable();
        System.exit(0);
    }

    public JavaPlugin loadPlugin(File file, File pluginsFolder) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        URL pluginYml = loader.findResource("plugin.yml");
        PluginDescriptionFile pluginDescription;
        try (Reader reader = new InputStreamReader(pluginYml.openStream(), StandardCharsets.UTF_8);
                Reader again = new InputStreamReader(pluginYml.openStream(), StandardCharsets.UTF_8)) {
            description = YamlConfiguration.loadConfiguration(reader);
            pluginDescription = new PluginDescriptionFile(again);
        }
        ConfigurationSection declared = description.getConfigurationSection("commands");
        if (declared != null) {
            for (String command : declared.getKeys(false)) {
                // Aliases in plugin.yml are not registered, unlike a server, which also maps each
                // alias to the command.
                commands.put(command.toLowerCase(), new PluginCommand());
            }
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, description.getString("name")), pluginDescription);
        return plugin;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        // No players ever join here, while a server lists everyone online.
        return Collections.emptyList();
    }

    public Player getPlayer(String name) {
        // Always null, since no player exists here.
        return null;
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        // The onCommand result is dropped and no permission is tested. So unlike Bukkit's
        // PluginCommand, nothing sends the usage message on a false result.
        command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        final ItemStack[] items = new ItemStack[size];
        final String name = title;
        return new Inventory() {
            public String getName() {
                return name;
            }

            public void setItem(int index, ItemStack item) {
                items[index] = item;
            }
        };
    }
}
