package eu.zalrovio.bgtolobby;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigCreateTest {

    static final Logger LOGGER = Logger.getLogger("BGToLobby");

    @Test
    void enablingWithoutConfigWritesTheJarsConfigAndSaysSo(@TempDir Path folder) throws Exception {
        List<String> log = new ArrayList<>();
        LOGGER.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                log.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });

        Servers.start(folder, null);

        try (InputStream jarConfig = getClass().getResourceAsStream("/config.yml")) {
            assertArrayEquals(jarConfig.readAllBytes(), Files.readAllBytes(folder.resolve("plugins/BGToLobby/config.yml")));
        }
        assertTrue(log.contains("Your config has been created!"), log.toString());
    }
}
