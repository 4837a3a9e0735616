package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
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
 * Stand-in for a Bukkit server, not a game server: it loads the plug-in that plugin.yml names,
 * with plugins/name/ under the folder given as its data folder, keeps the players online, runs
 * delayed tasks as ticks pass, hands events to @EventHandler methods and typed commands to their
 * executors, and refuses plugin messages on channels the plug-in did not register.
 */
public class Server {
    private final File folder;
    private final List<Player> players = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Scheduler scheduler = new Scheduler();
    private final Messenger messenger = new Messenger();
    private final PluginManager pluginManager = new PluginManager();

    public Server(File folder) {
        this.folder = folder;
    }

    /** Loads, but does not enable, the plug-in that plugin.yml on the class path describes. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin() throws Exception {
        Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        Map<String, Map<String, String>> declared = (Map<String, Map<String, String>>) description.get("commands");
        declared.forEach((command, properties) -> commands.put(command, new PluginCommand(command, properties.get("usage"))));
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

    public List<Player> getOnlinePlayers() {
        return players;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /** Runs a command line typed without its slash; false when no such command exists. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            return false;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    /** One server tick: runs the tasks that are due. */
    public void tick() {
        scheduler.tick();
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public static class Scheduler {
        private record Task(long due, Runnable task) {
        }

        private final List<Task> tasks = new ArrayList<>();
        private long currentTick;

        /** The task runs once, on the tick that comes delay ticks from now. */
        public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
            tasks.add(new Task(currentTick + Math.max(delay, 1), task));
            return tasks.size();
        }

        private void tick() {
            currentTick++;
            List<Task> due = tasks.stream().filter(task -> task.due() <= currentTick).toList();
            tasks.removeAll(due);
            due.forEach(task -> task.task().run());
        }
    }

    public static class Messenger {
        private final Map<JavaPlugin, Set<String>> outgoing = new HashMap<>();

        public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) {
            outgoing.computeIfAbsent(plugin, p -> new HashSet<>()).add(channel);
        }

        public boolean isOutgoingChannelRegistered(JavaPlugin plugin, String channel) {
            return outgoing.getOrDefault(plugin, Set.of()).contains(channel);
        }
    }

    public static class PluginManager {
        private final List<Listener> listeners = new ArrayList<>();

        public void registerEvents(Listener listener, JavaPlugin plugin) {
            listeners.add(listener);
        }

        /** Hands the event to every registered @EventHandler method that takes its type. */
        public void callEvent(Event event) {
            for (Listener listener : listeners) {
                for (Method method : listener.getClass().getMethods()) {
                    if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                            && method.getParameterTypes()[0].isInstance(event)) {
                        try {
                            method.invoke(listener, event);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            throw new IllegalStateException("Could not pass event " + event.getClass().getSimpleName(), e);
                        }
                    }
                }
            }
        }
    }
}
