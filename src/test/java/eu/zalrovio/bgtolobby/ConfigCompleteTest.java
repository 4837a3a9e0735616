package eu.zalrovio.bgtolobby;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigCompleteTest {

    @Test
    void aCompleteConfigIsOnlyLoaded(@TempDir Path folder) throws Exception {
        String complete = """
                # the owner's own layout
                DEFAULT_LOBBY: hub-2
                PLAYER_DEATH_TO_LOBBY: false
                END_OF_GAME_TO_LOBBY: false
                TIME_AFTER_END_TO_REDIRECT: 30
                ALLOW_BACK_TO_LOBBY_COMMAND: false
                ALLOW_BACK_TO_HUB_COMMAND: false
                """;
        YamlConfiguration config = Servers.start(folder, complete).getConfig();

        assertEquals(complete, Files.readString(folder.resolve("plugins/BGToLobby/config.yml")));
        assertEquals("hub-2", config.getString("DEFAULT_LOBBY"));
        assertEquals(30, config.getInt("TIME_AFTER_END_TO_REDIRECT"));
    }
}
