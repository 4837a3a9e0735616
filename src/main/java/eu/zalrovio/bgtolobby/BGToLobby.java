package eu.zalrovio.bgtolobby;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class: checks config.yml, opens the BungeeCord channel and registers the
 * listener and the /lobby and /hub commands.
 */
public class BGToLobby extends JavaPlugin {

    private static BGToLobby instance;

    public static BGToLobby getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        // Set first: ConfigUpdater reads the config through the instance when its class loads.
        instance = this;
        ConfigUpdater.updateCheckConfig();
        // Registered before anything can send: a plugin message on an unregistered channel is
        // refused.
        getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
        getServer().getPluginManager().registerEvents(new EventListener(), this);
        // One executor serves both names; each needs a plugin.yml entry, or getCommand returns
        // null.
        LobbyCommand lobbyCommand = new LobbyCommand();
        getCommand("lobby").setExecutor(lobbyCommand);
        getCommand("hub").setExecutor(lobbyCommand);
    }

}
