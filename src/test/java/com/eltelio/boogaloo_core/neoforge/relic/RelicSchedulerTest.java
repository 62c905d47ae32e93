/*
 * Checks relic cooldowns against the level's game time and the timing of RelicScheduler's one-shot
 * and repeating tasks. Cooldown tests move time by setting the level's game time directly.
 * Scheduler tests move time by posting server post-tick events to the NeoForge bus, one event per
 * simulated tick. The server and its player are started once and shared by every test in the
 * class.
 */
package com.eltelio.boogaloo_core.neoforge.relic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RelicSchedulerTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of());
    }

    /**
     * Posts n post-tick events in a row. The scheduler assertions count each posted event as one
     * elapsed tick.
     */
    private static void serverTicks(int n) {
        for (int i = 0; i < n; i++) {
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, server));
        }
    }

    // REL-13
    @Test
    void cooldownReadyAtItsEnd() {
        ServerPlayer player = server.player;
        // Deadlines are relative to the game time when cooldown is set. With 1200 set at now, the
        // key is not ready at now + 1199 and has 1 tick remaining, and it is ready at now + 1200.
        long now = player.level().getGameTime();
        assertTrue(RelicFx.ready(player, "thundercrack"));
        RelicFx.cooldown(player, "thundercrack", 1200);
        player.level().setGameTime(now + 1199);
        assertFalse(RelicFx.ready(player, "thundercrack"));
        assertEquals(1, RelicFx.remaining(player, "thundercrack"));
        player.level().setGameTime(now + 1200);
        assertTrue(RelicFx.ready(player, "thundercrack"));
        // Three hundred ticks past the deadline, remaining reports 0 rather than -300.
        player.level().setGameTime(now + 1500);
        assertEquals(0, RelicFx.remaining(player, "thundercrack"));
        // Other keys keep their own deadline.
        RelicFx.cooldown(player, "throne", 10);
        assertTrue(RelicFx.ready(player, "thundercrack"));
        assertFalse(RelicFx.ready(player, "throne"));
    }

    @Test
    void laterRunsOnceAfterItsDelay() {
        List<String> ran = new ArrayList<>();
        // A delay of 3 keeps the task idle through three tick events, and it runs on the fourth.
        // The five further ticks show it is not run again.
        RelicScheduler.later(3, () -> ran.add("later"));
        serverTicks(3);
        assertEquals(List.of(), ran);
        serverTicks(1);
        assertEquals(List.of("later"), ran);
        serverTicks(5);
        assertEquals(List.of("later"), ran);
    }

    @Test
    void repeatStopsOnTrueOrAfterItsLife() {
        int[] forever = {0};
        int[] untilThird = {0};
        // This task never returns true, so only its life of 5 ends it. It runs once per tick and
        // has run 5 times after 10 ticks. The second task ends early, on the tick where its own
        // counter reaches 3.
        RelicScheduler.repeat(5, () -> {
            forever[0]++;
            return false;
        });
        RelicScheduler.repeat(100, () -> ++untilThird[0] == 3);
        serverTicks(10);
        assertEquals(5, forever[0]);
        assertEquals(3, untilThird[0]);
    }

    @Test
    void failingTaskIsDroppedAndNestedTaskWaits() {
        int[] runs = {0};
        List<String> ran = new ArrayList<>();
        // The task throws on its first run. It has still run only once after five ticks, so a
        // throwing task is not run again within its life of 10.
        RelicScheduler.repeat(10, () -> {
            runs[0]++;
            throw new IllegalStateException("boom");
        });
        // The outer task has a delay of 0 and queues the inner task while it runs. The inner task
        // has not run after the first tick but has run after the second, so a task queued during a
        // tick waits for a later one.
        RelicScheduler.later(0, () -> RelicScheduler.later(0, () -> ran.add("nested")));
        serverTicks(1);
        assertEquals(List.of(), ran);
        serverTicks(1);
        assertEquals(List.of("nested"), ran);
        serverTicks(3);
        assertEquals(1, runs[0]);
    }
}
