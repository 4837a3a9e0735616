package org.bukkit;

/**
 * Stand-in for Bukkit's ChatColor: the one colour the plug-in uses, as its chat colour code.
 */
public enum ChatColor {
    RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
