/*
 * Checks that the resolver's biome lookups give null, rather than throwing, when the biome is
 * missing. The first case uses registries from a posted server-start event whose registries lack
 * those biomes. The second case clears the registry access entirely.
 */
package com.eltelio.boogaloo_core.worldgen;

import static org.junit.jupiter.api.Assertions.*;

import com.eltelio.boogaloo_core.TestServer;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BoogalooAlexsCavesBiomeResolverTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start();
    }

    // WG-5
    @Test
    void registryAccessForThoseBiomes() {
        // The event is posted by hand to stand for the server starting, before any lookup is
        // asked.
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        // The server's registries hold no integrated_boogaloo or alexscaves biome.
        assertNull(BoogalooAlexsCavesBiomeResolver.cavarynToxicCaves());
        assertNull(BoogalooAlexsCavesBiomeResolver.thoraxisMagneticCaves());
        assertNull(BoogalooAlexsCavesBiomeResolver.elythiaCandyCavity());
    }

    @Test
    void noAccessGivesNull() {
        // Access is cleared through the same static setter the other tests use, so lookups run
        // with no registries at all.
        BoogalooAlexsCavesBiomeResolver.setRegistryAccess(null);
        assertNull(BoogalooAlexsCavesBiomeResolver.elythiaPrimordialCaves());
        assertNull(BoogalooAlexsCavesBiomeResolver.cavarynForlornHollows());
    }
}
