package eu.zalrovio.bgtolobby;

import java.nio.file.Files;
import java.nio.file.Path;
import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;

/** Starts the plug-in as a server does, in a fresh server folder. */
final class Servers {

    private Servers() {
    }

    /** Writes config.yml into plugins/BGToLobby/ first, unless it is null, then loads and enables the plug-in. */
    static JavaPlugin start(Path folder, String configYml) throws Exception {
        if (configYml != null) {
            Path dataFolder = Files.createDirectories(folder.resolve("plugins/BGToLobby"));
            Files.writeString(dataFolder.resolve("config.yml"), configYml);
        }
        Server server = new Server(folder.toFile());
        JavaPlugin plugin = server.loadPlugin();
        server.enablePlugin(plugin);
        return plugin;
    }
}
