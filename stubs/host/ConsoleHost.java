package host;

import de.ftbastler.bukkitgames.api.GameEndEvent;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for a server's console: runs the stand-in server in this folder at 20 ticks a second,
 * does what each line typed says and prints what the players and the console get.
 */
public class ConsoleHost {
    static final Server SERVER = new Server(new File("."));

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        SERVER.enablePlugin(SERVER.loadPlugin());
        // The server is locked while a tick or a typed line runs, as on a real server's one thread.
        new Timer(true).scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                synchronized (SERVER) {
                    SERVER.tick();
                }
            }
        }, 50, 50);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
            synchronized (SERVER) {
                try {
                    run(line.trim());
                } catch (RuntimeException e) {
                    System.out.println(e.getMessage());
                }
            }
        }
    }

    static void run(String line) {
        String[] words = line.split(" +", 2);
        String rest = words.length > 1 ? words[1] : "";
        if (line.startsWith("/")) {
            dispatch(message -> System.out.println("console got: " + message), line.substring(1));
        } else if (rest.startsWith("/")) {
            dispatch(online(words[0]), rest.substring(1));
        } else {
            switch (words[0]) {
                case "join" -> SERVER.join(new PrintingPlayer(rest));
                case "quit" -> SERVER.quit(online(rest));
                case "death" -> SERVER.getPluginManager().callEvent(new PlayerDeathEvent(online(rest)));
                case "gameend" -> SERVER.getPluginManager().callEvent(new GameEndEvent());
                default -> System.out.println("Type join <name>, quit <name>, <name> /<command>, /<command>, death <name>, gameend or stop");
            }
        }
    }

    static void dispatch(CommandSender sender, String commandLine) {
        if (!SERVER.dispatchCommand(sender, commandLine)) {
            System.out.println("Unknown command /" + commandLine);
        }
    }

    static Player online(String name) {
        return SERVER.getOnlinePlayers().stream().filter(player -> player.getName().equals(name)).findAny()
                .orElseThrow(() -> new IllegalArgumentException("No player " + name + " online"));
    }

    /** A player who prints what it gets, a plugin message as its payload's UTF strings. */
    static class PrintingPlayer extends Player {
        PrintingPlayer(String name) {
            super(SERVER, name);
        }

        @Override
        public void sendMessage(String message) {
            super.sendMessage(message);
            System.out.println(getName() + " got: " + message);
        }

        @Override
        public void sendPluginMessage(JavaPlugin source, String channel, byte[] data) {
            super.sendPluginMessage(source, channel, data);
            String strings = "";
            try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
                while (in.available() > 0) {
                    strings += " " + in.readUTF();
                }
            } catch (IOException e) {
                strings += " (not UTF strings)";
            }
            System.out.println(getName() + " -> " + channel + ":" + strings);
        }
    }
}
