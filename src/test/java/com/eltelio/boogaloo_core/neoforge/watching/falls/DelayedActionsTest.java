/*
 * Checks DelayedActions on the server tick. An action scheduled with a delay of n ticks runs once,
 * after the server has ticked past that delay. An action that throws does not stop others due on
 * the same tick, and an action may schedule another one while it runs.
 */
package com.eltelio.boogaloo_core.neoforge.watching.falls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DelayedActionsTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start();
    }

    // FAL-22
    @Test
    void delayedActions() {
        List<Long> ranAt = new ArrayList<>();
        // Even a delay of 0 runs on the next tick rather than at once: the recorded time is
        // scheduled + 1.
        DelayedActions.schedule(UUID.randomUUID(), 0, () -> ranAt.add(server.overworld().getGameTime()));
        long scheduled = server.overworld().getGameTime();

        server.tick(1);
        assertEquals(List.of(scheduled + 1), ranAt);
        // Three more ticks add nothing, because an action runs only once.
        server.tick(3);
        assertEquals(1, ranAt.size());
    }

    @Test
    void laterActionsWait_aFailingActionDoesNotStopTheOthers_actionsMayScheduleMore() {
        UUID caster = UUID.randomUUID();
        List<String> ran = new ArrayList<>();
        // This action throws when run, and the other action due on the same tick must still run.
        DelayedActions.schedule(caster, 1, () -> {
            throw new IllegalStateException("boom");
        });
        DelayedActions.schedule(caster, 1, () -> {
            ran.add("first");
            // Scheduled during tick 1 with a delay of 2, it runs on tick 3 counted from the start.
            DelayedActions.schedule(caster, 2, () -> ran.add("chained"));
        });
        DelayedActions.schedule(caster, 5, () -> ran.add("late"));

        server.tick(1);
        assertEquals(List.of("first"), ran);
        server.tick(2);
        assertEquals(List.of("first", "chained"), ran);
        // Tick 4 has nothing due; "late", with delay 5, runs on tick 5.
        server.tick(1);
        assertEquals(2, ran.size());
        server.tick(1);
        assertTrue(ran.contains("late"));
    }
}
