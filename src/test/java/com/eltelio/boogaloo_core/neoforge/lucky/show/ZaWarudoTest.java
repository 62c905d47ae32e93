/*
 * Starts the za_warudo lucky show with a server command, then steps the server tick by tick to
 * check when the time freeze begins, how long the show keeps running, and that a refused freeze
 * ends the show. Both tests share one server, started once for the class, so static state such as
 * TimeFreezeApi's fields carries from one test to the other.
 */
package com.eltelio.boogaloo_core.neoforge.lucky.show;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.integrated_superheroes.api.TimeFreezeApi;

import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ZaWarudoTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("lucky", "integrated_superheroes"));
    }

    // LUK-13
    @Test
    void timeFreezesAfterTheWindup() {
        ServerPlayer player = TestServer.join("Dio");
        server.command("boogaloo_core lucky show za_warudo Dio 0 64 0");
        server.tick(20);
        // Twenty ticks in, FROZEN_BY still has no entry for the player, so the freeze has not
        // begun yet.
        assertNull(TimeFreezeApi.FROZEN_BY.get(player.getUUID()));
        // The windup task runs on the tick after its 20-tick delay.
        server.tick(1);
        // The entry holds 160 and the show is still running; 161 more ticks, one past that value,
        // are enough for it to stop.
        assertEquals(160, TimeFreezeApi.FROZEN_BY.get(player.getUUID()));
        assertTrue(LuckyShows.running(player.getUUID(), "za_warudo"));
        server.tick(161);
        assertFalse(LuckyShows.running(player.getUUID(), "za_warudo"));
    }

    @Test
    void aRefusedFreezeEndsTheShow() {
        ServerPlayer player = TestServer.join("Jotaro");
        // available is a static switch seen by both tests, so the finally block must restore it or
        // the other test would also get refused freezes.
        TimeFreezeApi.available = false;
        try {
            server.command("boogaloo_core lucky show za_warudo Jotaro 0 64 0");
            // Twenty-one ticks is when the first test sees the freeze start; here no entry appears
            // and the show has already stopped.
            server.tick(21);
            assertNull(TimeFreezeApi.FROZEN_BY.get(player.getUUID()));
            assertFalse(LuckyShows.running(player.getUUID(), "za_warudo"));
        } finally {
            TimeFreezeApi.available = true;
        }
    }
}
