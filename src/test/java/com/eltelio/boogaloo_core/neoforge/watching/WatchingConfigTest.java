/*
 * Checks the default watching settings after server start, both as values read through
 * WatchingConfig and as text in the config file written to the config directory. The file checks
 * confirm the start day of 21 and the boss health of 9000.0 were written out under the keys
 * startDay and health.
 */
package com.eltelio.boogaloo_core.neoforge.watching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WatchingConfigTest {
    @BeforeAll
    static void start() {
        TestServer.start();
    }

    // WAT-27
    @Test
    void watchingConfigDefaults() throws Exception {
        assertEquals(21, WatchingConfig.START_DAY.get());
        assertEquals(9000.0, WatchingConfig.BOSS_HEALTH.get());
        assertEquals(15, WatchingConfig.ATMOSPHERE_START_DAY.get());
        assertEquals(List.of("stalking", "creeping", "lurking", "nightmare", "wandering"), WatchingConfig.DOMAIN.modes().get());
        // The file is looked up by name directly under the config directory that the loader
        // reports.
        Path file = FMLPaths.CONFIGDIR.get().resolve("boogaloo_core-watching.toml");
        assertTrue(Files.exists(file), file.toString());
        String text = Files.readString(file);
        // Matching the exact key and value text checks how the file is written, not just that the
        // value can be read back.
        assertTrue(text.contains("startDay = 21"), text);
        assertTrue(text.contains("health = 9000.0"), text);
    }


}
