/*
 * Starts the plug-in on a config.yml in an older shape, with the DEAFAULT_LOBBY key and without
 * two of the current keys, then checks both the file written back and the values the plug-in now
 * reads.
 */
package eu.zalrovio.bgtolobby;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigUpdateTest {

    @Test
    void anOldConfigIsRewrittenKeepingTheOwnersValues(@TempDir Path folder) throws Exception {
        YamlConfiguration config = LobbyJobsTest.start(folder, """
                DEAFAULT_LOBBY: survival-lobby
                PLAYER_DEATH_TO_LOBBY: false
                TIME_AFTER_END_TO_REDIRECT: 5
                """).getConfig();

        String written = Files.readString(folder.resolve("plugins/BGToLobby/config.yml"));
        // A plain YAML dump of the values would not begin with this comment line, so the rewritten
        // file must follow a template, and the old key must be gone from it.
        assertTrue(written.startsWith("#  __    __"), written);
        assertFalse(written.contains("DEAFAULT_LOBBY"), written);
        // Each line is matched with a newline on both sides, so it must stand alone: the
        // DEAFAULT_LOBBY value moves, quoted, to DEFAULT_LOBBY, the two given values stay, and the
        // two absent keys come in as true.
        for (String line : List.of("DEFAULT_LOBBY: \"survival-lobby\"", "PLAYER_DEATH_TO_LOBBY: false",
                "TIME_AFTER_END_TO_REDIRECT: 5", "END_OF_GAME_TO_LOBBY: true", "ALLOW_BACK_TO_HUB_COMMAND: true")) {
            assertTrue(written.contains("\n" + line + "\n"), line);
        }
        // The in-memory config must be reloaded too: it gives the moved value and holds the added
        // key as one of its own, not only through the defaults.
        assertEquals("survival-lobby", config.getString("DEFAULT_LOBBY"));
        assertFalse(config.getBoolean("PLAYER_DEATH_TO_LOBBY"));
        assertTrue(config.getKeys(false).contains("ALLOW_BACK_TO_HUB_COMMAND"));
    }
}
