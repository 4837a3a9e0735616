package org.bukkit;

/**
 * Stand-in for Bukkit's ChatColor: the red chat code.
 */
public final class ChatColor {
    /**
     * A String here, where Bukkit has an enum constant; appended to text, both give the same code.
     */
    public static final String RED = "\u00A7c";
}
