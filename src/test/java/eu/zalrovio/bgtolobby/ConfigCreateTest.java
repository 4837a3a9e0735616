/*
 * Checks that enabling the plug-in with no config.yml in its data folder leaves a byte-for-byte
 * copy of the jar's config.yml there and logs a line saying it was created.
 */
package eu.zalrovio.bgtolobby;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigCreateTest {

    /**
     * java.util.logging hands back one logger per name, so this is the same logger the plug-in
     * writes to, provided its plugin.yml name is BGToLobby.
     */
    static final Logger LOGGER = Logger.getLogger("BGToLobby");

    @Test
    void enablingWithoutConfigWritesTheJarsConfigAndSaysSo(@TempDir Path folder) throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        StreamHandler handler = new StreamHandler(log, new SimpleFormatter());
        LOGGER.addHandler(handler);

        LobbyJobsTest.start(folder, null);

        try (InputStream jarConfig = getClass().getResourceAsStream("/config.yml")) {
            assertArrayEquals(jarConfig.readAllBytes(), Files.readAllBytes(folder.resolve("plugins/BGToLobby/config.yml")));
        }
        // StreamHandler buffers its output, so without this flush the captured log may still be
        // empty when it is read.
        handler.flush();
        assertTrue(log.toString().contains("Your config has been created!"), log.toString());
    }
}
