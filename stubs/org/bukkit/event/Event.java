package org.bukkit.event;

/**
 * Stand-in for Bukkit's Event: something the server hands to the listeners' handlers.
 */
public abstract class Event {
}
