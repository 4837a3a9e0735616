/*
 * Drives the enabled plug-in on the stub server. Each test writes a complete config.yml, joins
 * players, then fires deaths, game ends, ticks or commands, and checks what each player was sent
 * on the BungeeCord channel and what chat reached the players or the console. The static start and
 * config helpers are also used by the two config tests.
 */
package eu.zalrovio.bgtolobby;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.ftbastler.bukkitgames.api.GameEndEvent;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Every config.yml here has all the keys, since ConfigUpdater reads the first one's keys for good. */
class LobbyJobsTest {

    /**
     * The one payload expected for a move to the lobby: the Connect request followed by lobby-1,
     * the DEFAULT_LOBBY value that config() writes.
     */
    static final List<List<String>> TO_LOBBY = List.of(List.of("Connect", "lobby-1"));

    /**
     * JUnit gives each test method its own temporary folder, so several start calls within one
     * test reuse that folder and each one overwrites config.yml.
     */
    @TempDir
    Path folder;
    Server server;
    Player alice;

    /**
     * Each call builds a new server with its own player list, so players who joined earlier,
     * including the previous Alice, belong to the old server and are no longer online.
     */
    void start(boolean death, boolean end, boolean lobby, boolean hub) throws Exception {
        server = start(folder, config(death, end, lobby, hub)).getServer();
        alice = join("Alice");
    }

    /**
     * Holds all six keys; TIME_AFTER_END_TO_REDIRECT is 3, which the game-end test counts as 3 *
     * 20 = 60 ticks.
     */
    static String config(boolean death, boolean end, boolean lobby, boolean hub) {
        return "DEFAULT_LOBBY: lobby-1\nPLAYER_DEATH_TO_LOBBY: " + death + "\nEND_OF_GAME_TO_LOBBY: " + end
                + "\nTIME_AFTER_END_TO_REDIRECT: 3\nALLOW_BACK_TO_LOBBY_COMMAND: " + lobby
                + "\nALLOW_BACK_TO_HUB_COMMAND: " + hub + "\n";
    }

    Player join(String name) {
        Player player = new Player(server, name);
        server.join(player);
        return player;
    }

    /** What the player was sent on "BungeeCord", each payload read back as its UTF strings. */
    static List<List<String>> sent(Player player) throws IOException {
        List<List<String>> payloads = new ArrayList<>();
        for (Player.PluginMessage message : player.pluginMessages) {
            assertEquals("BungeeCord", message.channel());
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(message.data()));
            // Exactly two strings are read per payload; a shorter payload makes readUTF throw
            // EOFException, and any extra bytes are ignored.
            payloads.add(List.of(in.readUTF(), in.readUTF()));
        }
        return payloads;
    }

    @Test
    void aCompleteConfigIsOnlyLoaded() throws Exception {
        // A rewrite through YAML would drop the leading comment line, so an unchanged file shows
        // that a complete config was only read.
        String complete = "# the owner's own layout\n" + config(false, false, false, false);
        start(folder, complete);

        assertEquals(complete, Files.readString(folder.resolve("plugins/BGToLobby/config.yml")));
    }

    @Test
    void deathSendsThatPlayerToTheLobbyWhenOn() throws Exception {
        start(true, true, true, true);
        Player bob = join("Bob");
        // With death on, only the player who died is sent; Bob, who is online but alive, gets
        // nothing.
        server.getPluginManager().callEvent(new PlayerDeathEvent(alice));
        assertEquals(TO_LOBBY, sent(alice));
        assertEquals(List.of(), sent(bob));

        // On a new server with death off, the new Alice's death sends nothing.
        start(false, true, true, true);
        server.getPluginManager().callEvent(new PlayerDeathEvent(alice));
        assertEquals(List.of(), sent(alice));
    }

    @Test
    void gameEndSendsThoseOnlineAtTheEndAndStillOnlineAfterTheDelayWhenOn() throws Exception {
        start(true, true, true, true);
        Player bob = join("Bob");
        server.getPluginManager().callEvent(new GameEndEvent());
        // Carol joins after the end and Bob quits before the delay runs out, so only Alice is both
        // online at the end and still online afterwards.
        Player carol = join("Carol");
        server.quit(bob);
        // The task falls due at tick 3 * 20 = 60. This loop runs ticks 1 to 59, so nothing has
        // been sent yet, and the single tick that follows makes it due.
        for (int tick = 1; tick < 3 * 20; tick++) {
            server.tick();
        }
        assertEquals(List.of(), sent(alice));
        server.tick();
        assertEquals(TO_LOBBY, sent(alice));
        assertEquals(List.of(), sent(bob));
        assertEquals(List.of(), sent(carol));

        start(true, false, true, true);
        server.getPluginManager().callEvent(new GameEndEvent());
        // With END_OF_GAME_TO_LOBBY off, all 60 ticks pass and still nothing is sent.
        for (int tick = 0; tick < 3 * 20; tick++) {
            server.tick();
        }
        assertEquals(List.of(), sent(alice));
    }

    @Test
    void lobbyAndHubSendAPlayerTellTheConsoleAndWhenOffShowOnlyTheUsage() throws Exception {
        // Both labels share one executor; each label is checked first with every switch on, then
        // with only its own switch off.
        for (String label : List.of("lobby", "hub")) {
            start(true, true, true, true);
            List<String> console = new ArrayList<>();
            server.dispatchCommand(alice, label);
            server.dispatchCommand(console::add, label);
            assertEquals(TO_LOBBY, sent(alice));
            // The console, a lambda that collects its messages, is told that only players may use
            // the command and then gets the usage, which the stub builds from the label typed, so
            // it reads /lobby or /hub.
            assertEquals(List.of(ChatColor.RED + "Only player can use this command!", "/" + label), console);

            // Only the switch for the label under test is turned off while the other stays on; for
            // hub, for example, the lobby command is on and the hub command is off.
            start(true, true, !label.equals("lobby"), !label.equals("hub"));
            console.clear();
            server.dispatchCommand(alice, label);
            server.dispatchCommand(console::add, label);
            assertEquals(List.of(), sent(alice));
            // When the switch is off, Alice is not moved and gets only the usage, and the console
            // gets just the usage, without the player-only line.
            assertEquals(List.of("/" + label), alice.messages);
            assertEquals(List.of("/" + label), console);
        }
    }

    /** Enables the plug-in on a server in the folder, with that config.yml unless null. */
    static JavaPlugin start(Path folder, String configYml) throws Exception {
        // A null configYml leaves the folder empty, which is the case ConfigCreateTest relies on.
        if (configYml != null) {
            Files.createDirectories(folder.resolve("plugins/BGToLobby"));
            Files.writeString(folder.resolve("plugins/BGToLobby/config.yml"), configYml);
        }
        Server server = new Server(folder.toFile());
        // loadPlugin reads plugin.yml from the classpath and sets the data folder to
        // plugins/<name> under this folder; enabling the plug-in then runs its onEnable.
        JavaPlugin plugin = server.loadPlugin();
        server.enablePlugin(plugin);
        return plugin;
    }
}
