/*
 * Checks two helpers of NeoSyncTreadmills on one server started with the neosync mod. output gives
 * a value that rises with its second argument up to a cap. hold switches off a zombie's MOVE and
 * JUMP goal flags for a short window counted in server ticks. The hold tests advance the server's
 * tick counter directly and read the goal selector's disabled flags to find the tick on which the
 * mob is let go.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import com.eltelio.boogaloo_core.TestServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Zombie;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NeoSyncTreadmillsTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        // One server serves the whole class, and each test spawns its own zombie, so a mob held in
        // one test never carries into another.
        server = TestServer.start(Set.of("neosync"));
    }

    // CMP-26
    @Test
    void treadmillOutputAndMobHolding() {
        assertEquals(150L, NeoSyncTreadmills.output(100, 6000));
        Zombie mob = new Zombie(EntityType.ZOMBIE, server.overworld());
        int start = server.getTickCount();
        NeoSyncTreadmills.hold(mob, start);
        assertTrue(mob.goalSelector.isControlFlagDisabled(Goal.Flag.MOVE));
        assertTrue(mob.goalSelector.isControlFlagDisabled(Goal.Flag.JUMP));
        server.tick(3);
        assertFalse(mob.goalSelector.isControlFlagDisabled(Goal.Flag.MOVE));
        assertFalse(mob.goalSelector.isControlFlagDisabled(Goal.Flag.JUMP));
    }

    @Test
    void warmupRampsAndClamps() {
        // The expected values lie on a straight ramp: 0 gives 100, 3000 gives 125, 6000 gives 150,
        // and 60 000 still gives only 150.
        assertEquals(125L, NeoSyncTreadmills.output(100, 3000));
        assertEquals(150L, NeoSyncTreadmills.output(100, 60_000));
        assertEquals(100L, NeoSyncTreadmills.output(100, 0));
    }

    @Test
    void aMobHeldAgainStaysHeldUntilTwoTicksPass() {
        // Trace: hold at tick t and it is still held at t+2; hold again at t+2 and it is still
        // held at t+4; only t+5, the third tick after the refresh, releases it.
        Zombie mob = new Zombie(EntityType.ZOMBIE, server.overworld());
        NeoSyncTreadmills.hold(mob, server.getTickCount());
        server.tick(2);
        assertTrue(mob.goalSelector.isControlFlagDisabled(Goal.Flag.MOVE), "two ticks later it is still held");
        NeoSyncTreadmills.hold(mob, server.getTickCount());
        server.tick(2);
        assertTrue(mob.goalSelector.isControlFlagDisabled(Goal.Flag.MOVE), "the refresh moved the release back");
        server.tick(1);
        assertFalse(mob.goalSelector.isControlFlagDisabled(Goal.Flag.MOVE));
    }
}
