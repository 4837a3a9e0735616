package eu.zalrovio.bgtolobby;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigUpdateTest {

    @Test
    void anOldConfigIsRewrittenKeepingTheOwnersValues(@TempDir Path folder) throws Exception {
        YamlConfiguration config = Servers.start(folder, """
                DEAFAULT_LOBBY: "survival-lobby"
                PLAYER_DEATH_TO_LOBBY: false
                END_OF_GAME_TO_LOBBY: true
                TIME_AFTER_END_TO_REDIRECT: 5
                ALLOW_BACK_TO_LOBBY_COMMAND: true
                """).getConfig();

        String written = Files.readString(folder.resolve("plugins/BGToLobby/config.yml"));
        assertTrue(written.startsWith("#  __    __"), written);
        assertTrue(written.contains("\nDEFAULT_LOBBY: \"survival-lobby\"\n"), written);
        assertTrue(written.contains("\nPLAYER_DEATH_TO_LOBBY: false\n"), written);
        assertTrue(written.contains("\nTIME_AFTER_END_TO_REDIRECT: 5\n"), written);
        assertTrue(written.contains("\nALLOW_BACK_TO_HUB_COMMAND: true\n"), written);
        assertFalse(written.contains("DEAFAULT_LOBBY"), written);

        assertEquals("survival-lobby", config.getString("DEFAULT_LOBBY"));
        assertFalse(config.getBoolean("PLAYER_DEATH_TO_LOBBY"));
        assertEquals(5, config.getInt("TIME_AFTER_END_TO_REDIRECT"));
        assertTrue(config.getKeys(false).contains("ALLOW_BACK_TO_HUB_COMMAND"));
    }
}
