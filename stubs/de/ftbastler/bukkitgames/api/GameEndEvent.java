package de.ftbastler.bukkitgames.api;

import org.bukkit.event.Event;

/**
 * Stand-in for the BukkitGames event fired when a game ends.
 */
public class GameEndEvent extends Event {
}
