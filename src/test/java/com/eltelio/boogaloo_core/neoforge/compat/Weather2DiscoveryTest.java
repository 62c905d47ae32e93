/*
 * Checks that the first-tornado hook grants the boogaloo_core weather/first_tornado advancement to
 * the test server's player, and that calling the hook again leaves it done without failing.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import com.eltelio.boogaloo_core.TestServer;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class Weather2DiscoveryTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("weather2"));
    }

    // MIX-11
    @Test
    void firstTornadoAwardsTheAdvancementOnce() {
        // Looks the advancement up by id; getOrStartProgress creates a progress entry if the
        // player has none yet.
        AdvancementHolder holder = server.getAdvancements().get(ResourceLocation.fromNamespaceAndPath("boogaloo_core", "weather/first_tornado"));
        // The advancement must start unfinished, or the later isDone check would prove nothing.
        assertFalse(server.player.getAdvancements().getOrStartProgress(holder).isDone());
        Weather2Discovery.firstTornado(server.player);
        assertTrue(server.player.getAdvancements().getOrStartProgress(holder).isDone());
        // A second sighting has nothing left to award.
        Weather2Discovery.firstTornado(server.player);
        assertTrue(server.player.getAdvancements().getOrStartProgress(holder).isDone());
    }
}
