package org.bukkit.command;

/**
 * Stand-in for Bukkit's Command: a command's name and usage.
 */
public abstract class Command {
    protected final String name;
    protected final String usageMessage;

    protected Command(String name, String usageMessage) {
        this.name = name;
        this.usageMessage = usageMessage;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);
}
