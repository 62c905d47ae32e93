/*
 * Tests when apparitions appear in the Falls level. Players join at chosen spots, the server is
 * ticked in 10-tick passes, and any apparition entity in the level counts as a sighting. Class
 * setup turns hints off and sets the stalk chance to zero. Each test's teardown leaves the Falls
 * and turns sightings back on, so a test that switches them off does not carry that into the next.
 * floor() lays stone where a spawn needs ground, because a spot with no floor makes a due sighting
 * fail.
 */
package com.eltelio.boogaloo_core.neoforge.watching.falls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingConfig;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FallsSightingsTest extends FallsSetup {
    @BeforeAll
    static void start() {
        startFalls(TestServer.start());
        WatchingConfig.FALLS_HINTS.set(false);
        WatchingConfig.FALLS_SIGHTING_STALK_CHANCE.set(0.0);
    }

    @AfterEach
    void leave() {
        leaveFalls();
        WatchingConfig.FALLS_SIGHTINGS.set(true);
    }

    /** A player facing +Z with a stone floor under the spot five blocks behind them. */
    private static ServerPlayer inFalls(String name, int x, int y, boolean floor) {
        if (floor) {
            floor(x, y);
        }
        // Yaw 0 faces +Z in vanilla, and z 30.5 puts the player on a block inside the floor's z
        // range.
        return TestServer.join(name, falls, x + 0.5, y, 30.5, 0);
    }

    private static void floor(int x, int y) {
        // The strip is 7 blocks wide, one block under the player's feet, and runs from z 20 to 34.
        // With the player at z 30.5 it covers the spot five blocks behind (z 25.5) and some ground
        // ahead. immutable() is needed because betweenClosed reuses one mutable position for every
        // step.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(x - 3, y - 1, 20), new BlockPos(x + 3, y - 1, 34))) {
            falls.setBlock(pos.immutable(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    private static boolean sighted() {
        return !falls.getEntities(WatchingEntities.APPARITION.get(), entity -> true).isEmpty();
    }

    /** Game ticks from now until the first sighting, checked at each 10-tick pass, or -1. */
    private static long ticksToSighting(int limit) {
        long start = falls.getGameTime();
        // Elapsed time is checked before each pass, so with limit 900 the last pass can end at 900
        // ticks. A sighting is only noticed at a pass boundary, so the result is exact only to one
        // pass.
        while (falls.getGameTime() - start < limit) {
            server.tick(10);
            if (sighted()) {
                return falls.getGameTime() - start;
            }
        }
        return -1;
    }

    // FAL-11
    @Test
    void floorSightings() {
        inFalls("Seen", 40, 1, true);
        tickToPass(10);
        // After one pass nothing is seen yet, because the sighting wait has not run out.
        assertEquals(false, sighted());

        long wait = ticksToSighting(900);
        // The first sighting must come between 15 and 40 seconds, that is 300 to 800 ticks, after
        // counting starts.
        assertTrue(wait >= 15 * 20 && wait <= 40 * 20, "sighting after " + wait + " ticks");
    }

    @Test
    void creativeArenaFloorAndSwitchedOffGetNone_aFailedSpawnRetriesSoon() {
        // Apparitions left by an earlier test are discarded so sighted() only reflects this test.
        falls.getEntities(WatchingEntities.APPARITION.get(), entity -> true).forEach(entity -> entity.discard());
        ServerPlayer builder = inFalls("Builder", 20, 1, true);
        builder.setGameMode(GameType.CREATIVE);
        inFalls("Fighter", 60, 113, true);
        // Neither the creative player nor the survival player at y 113 gets a sighting within 900
        // ticks.
        assertEquals(-1, ticksToSighting(900));

        // No floor behind: the due sighting fails, and is retried 40 ticks later, not a whole wait.
        inFalls("Floorless", 70, 40, false);
        tickToPass(10);
        // 810 ticks on top of the first pass goes past the 800-tick upper bound of a normal wait,
        // so the sighting is due but has no floor to stand on.
        server.tick(810);
        assertEquals(false, sighted());
        floor(70, 40);
        long wait = ticksToSighting(200);
        // Once the floor exists, the retry lands within 40 ticks instead of after a full wait.
        assertTrue(wait > 0 && wait <= 40, "sighting after " + wait + " ticks");

        // leave() is called here to clear the earlier players before sightings are switched off.
        // The teardown runs it again afterwards and turns sightings back on.
        leave();
        WatchingConfig.FALLS_SIGHTINGS.set(false);
        falls.getEntities(WatchingEntities.APPARITION.get(), entity -> true).forEach(entity -> entity.discard());
        inFalls("Unseen", 30, 1, true);
        assertEquals(-1, ticksToSighting(900));
    }
}
