package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.eltelio.boogaloo_core.TestServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import software.bluelib.loader.cache.ResourceCache;

class BlueLibClientReloadListenerTest {
    @BeforeAll
    static void start() {
        // Seeded before the client starts, so an empty cache afterwards shows the start-up reload
        // cleared it.
        ResourceCache.Client.CACHE.put("model", "stale");
        TestServer.startClient();
    }

    // CLI-12
    @Test
    void blueLibReloadOnce() {
        // The listener registered at the client's start is BlueLib's client cache reload, run by the first resource reload.
        assertTrue(ResourceCache.Client.CACHE.isEmpty());
    }
}
