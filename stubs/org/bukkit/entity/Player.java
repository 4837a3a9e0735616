package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's Player: keeps the chat and plugin messages that the player gets.
 */
public class Player implements CommandSender {
    public record PluginMessage(String channel, byte[] data) {
    }

    private final Server server;
    private final String name;
    public final List<String> messages = new ArrayList<>();
    public final List<PluginMessage> pluginMessages = new ArrayList<>();

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Player getPlayer() {
        return this;
    }

    public boolean isOnline() {
        return server.getOnlinePlayers().contains(this);
    }

    @Override
    public void sendMessage(String message) {
        // Chat is only stored in the list here, where Bukkit sends it to the player's client.
        messages.add(message);
    }

    public void sendPluginMessage(JavaPlugin source, String channel, byte[] data) {
        if (!server.getMessenger().isOutgoingChannelRegistered(source, channel)) {
            throw new IllegalArgumentException(channel + " is not registered");
        }
        pluginMessages.add(new PluginMessage(channel, data));
    }
}
