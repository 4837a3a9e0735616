package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Bukkit server, and its own scheduler, messenger and plugin manager: loads the
 * plug-in that plugin.yml names into plugins/name/ under its folder, runs tasks as ticks pass,
 * hands events to @EventHandler methods and typed commands to their executors.
 */
public class Server {
    private record Task(long due, Runnable run) {
    }

    private final File folder;
    private final List<Player> players = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private final Set<List<Object>> outgoingChannels = new HashSet<>();
    private final List<Listener> listeners = new ArrayList<>();
    private long currentTick;

    public Server(File folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin() throws Exception {
        Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        ((Map<String, Map<String, String>>) description.get("commands"))
                .forEach((command, keys) -> commands.put(command, new PluginCommand(keys.get("usage"))));
        return plugin;
    }

    public void enablePlugin(JavaPlugin plugin) {
        plugin.onEnable();
    }

    public void join(Player player) {
        players.add(player);
    }

    public void quit(Player player) {
        players.remove(player);
    }

    /**
     * The live, changeable list is returned here, while Bukkit hands back an unmodifiable view.
     */
    public List<Player> getOnlinePlayers() {
        return players;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /** Runs a command line typed without its slash; false when there is no such command. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command != null) {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
        return command != null;
    }

    /**
     * The scheduler, messenger and plugin manager are all this same server object here, whereas
     * Bukkit hands back separate objects.
     */
    public Server getScheduler() {
        return this;
    }

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new Task(currentTick + Math.max(delay, 1), task));
        return tasks.size();
    }

    public void tick() {
        currentTick++;
        List<Task> due = tasks.stream().filter(task -> task.due() <= currentTick).toList();
        tasks.removeAll(due);
        due.forEach(task -> task.run().run());
    }

    public Server getMessenger() {
        return this;
    }

    public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) {
        outgoingChannels.add(List.of(plugin, channel));
    }

    public boolean isOutgoingChannelRegistered(JavaPlugin plugin, String channel) {
        return outgoingChannels.contains(List.of(plugin, channel));
    }

    public Server getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    /** Hands the event to each registered @EventHandler method that takes its type. */
    public void callEvent(Event event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        // An exception from a handler escapes to the caller here; Bukkit logs it
                        // and goes on to the other handlers.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
