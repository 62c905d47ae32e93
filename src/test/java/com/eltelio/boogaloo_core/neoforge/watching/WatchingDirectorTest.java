/*
 * Checks the director's once-a-second pass that decides when an ambient sighting appears near a
 * player. Each test joins a new player on its own stone floor, sets that player's wait, and then
 * calls second to run exactly one whole-second pass on a chosen day. Day and night chances are set
 * to 1.0 at start, so whether a sighting appears depends only on the start day, the wait, whether
 * one is already about, and whether the player is haunted. The tests check the active apparition,
 * its mode, target and distance, and the new wait the director gives out.
 */
package com.eltelio.boogaloo_core.neoforge.watching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WatchingDirectorTest {
    private static StandInServer server;
    /**
     * Counts joined players so each gets a unique name, and each player() call also chooses its
     * own x to keep floors apart.
     */
    private static int players;

    @BeforeAll
    static void start() {
        server = TestServer.start();
        // Both chances at 1.0 take chance out of it: if a player is eligible on a pass, a sighting
        // appears.
        WatchingConfig.DAY_CHANCE.set(1.0);
        WatchingConfig.NIGHT_CHANCE.set(1.0);
    }

    private static ServerLevel overworld() {
        return server.overworld();
    }

    private static WatchingData data() {
        return WatchingDirector.data(server);
    }

    /** A fresh player at (x, 64, 0) on a stone floor of radius 50. */
    private static ServerPlayer player(int x) {
        String name = "Director" + (++players);
        ServerPlayer player = TestServer.join(name);
        // Radius 50 holds the whole 34 to 47 block ring where sightings are expected.
        for (int dx = -50; dx <= 50; dx++) {
            for (int dz = -50; dz <= 50; dz++) {
                overworld().setBlock(new BlockPos(x + dx, 63, dz), Blocks.STONE.defaultBlockState(), 3);
            }
        }
        player.teleportTo(overworld(), x + 0.5, 64, 0.5, 0, 0);
        return player;
    }

    /** Runs server ticks up to and including the next whole second of overworld time, on the given day (daytime). */
    private static void second(int day) {
        // Day d becomes d × 24000 + 1000 ticks, for example 21 × 24000 + 1000 = 505000, which is
        // 1000 ticks into day 21 and so daytime.
        overworld().setDayTime(day * 24000L + 1000L);
        // Rounds game time up to one tick before the next multiple of 20; for example game time 45
        // becomes (45 / 20 + 1) × 20 − 1 = 59, so the single tick that follows reaches 60 and runs
        // the once-a-second pass.
        overworld().setGameTime((overworld().getGameTime() / 20L + 1L) * 20L - 1L);
        server.tick(1);
    }

    private static void clearAll() {
        for (ServerLevel level : server.getAllLevels()) {
            WatchingDirector.clear(level);
        }
    }

    // WAT-1
    @Test
    void ambientSightingOnTheHauntingClock() {
        clearAll();
        ServerPlayer player = player(0);
        // A wait of 0 makes the player due now, so this second's pass brings a sighting.
        data().sightingWait(player.getUUID(), 0);
        second(21);
        // Reaching day 21, the configured start day, is expected to start the haunting by itself
        // without the start command.
        assertTrue(data().started());
        WatchingEntity active = WatchingDirector.active(overworld());
        assertNotNull(active);
        assertEquals(WatchingEntity.Mode.STALKING, active.mode());
        assertEquals(player.getUUID(), active.target());
        double flat = Math.hypot(active.getX() - player.getX(), active.getZ() - player.getZ());
        // The ambient sighting lands 34 to 47 blocks away in flat distance.
        assertTrue(flat >= 34 && flat <= 47, "distance " + flat);
        int wait = data().sightingWait(player.getUUID());
        // After a sighting, the player gets a new wait of 3600 to 7200 seconds before the next
        // one.
        assertTrue(wait >= 3600 && wait <= 7200, "wait " + wait);
        player.setGameMode(GameType.SPECTATOR);
        clearAll();
    }

    @Test
    void noSightingBeforeTheDayWhileWaitingOrWhileOneIsAbout() {
        clearAll();
        ServerPlayer player = player(300);
        // Before the start day, nothing comes and no wait runs down.
        data().sightingWait(player.getUUID(), 0);
        // Day 3 is before the start day, so a due player still gets nothing.
        second(3);
        assertNull(WatchingDirector.active(overworld()));
        data().sightingWait(player.getUUID(), 5);
        second(3);
        // Before the start day the wait does not run down either; it stays at 5.
        assertEquals(5, data().sightingWait(player.getUUID()));

        // On the day, a wait runs down one a second and holds the sighting back.
        second(21);
        // On the start day the wait drops by one each second, from 5 to 4, and while it is above
        // zero no sighting appears.
        assertEquals(4, data().sightingWait(player.getUUID()));
        assertNull(WatchingDirector.active(overworld()));

        // One already about blocks another.
        WatchingEntity there = WatchingDirector.spawnAt(overworld(), player, WatchingEntity.Mode.LURKING, new BlockPos(380, 64, 0));
        data().sightingWait(player.getUUID(), 0);
        second(21);
        assertSame(there, WatchingDirector.active(overworld()));
        assertEquals(0, data().sightingWait(player.getUUID()));
        player.setGameMode(GameType.SPECTATOR);
        clearAll();
    }

    @Test
    void onlyHauntedPlayersGetWaitsAndSightings() {
        clearAll();
        // A player never seen gets a wait, not a sighting.
        ServerPlayer fresh = player(600);
        // A player the director has never seen has no stored wait, which reads as -1.
        assertEquals(-1, data().sightingWait(fresh.getUUID()));
        second(21);
        // The first pass for an unseen player only hands out a wait, in the same 3600 to 7200
        // range, with no sighting.
        int wait = data().sightingWait(fresh.getUUID());
        assertTrue(wait >= 3600 && wait <= 7200, "wait " + wait);
        assertNull(WatchingDirector.active(overworld()));
        fresh.setGameMode(GameType.SPECTATOR);

        // Victors and creative players are left alone.
        ServerPlayer victor = player(900);
        // Victors are not haunted, so a wait of 0 does not bring them a sighting.
        data().addVictor(victor.getUUID());
        data().sightingWait(victor.getUUID(), 0);
        ServerPlayer creative = player(1200);
        // Creative players are skipped too, again despite a wait of 0.
        creative.setGameMode(GameType.CREATIVE);
        data().sightingWait(creative.getUUID(), 0);
        second(21);
        assertNull(WatchingDirector.active(overworld()));
        victor.setGameMode(GameType.SPECTATOR);
        creative.setGameMode(GameType.SPECTATOR);
    }

    @Test
    void debugTellsOperatorsOfAmbientSightings() {
        clearAll();
        ServerPlayer player = player(1500);
        data().debug(true);
        try {
            data().sightingWait(player.getUUID(), 0);
            // Notes how many messages the operator had before the pass, so only messages from this
            // second are searched.
            int before = server.player.receivedMessages.size();
            second(21);
            assertNotNull(WatchingDirector.active(overworld()));
            // With debug on, each ambient sighting is reported to the operator with its mode, the
            // target's name and the dimension.
            assertTrue(server.player.receivedMessages.subList(before, server.player.receivedMessages.size()).stream()
                    .anyMatch(line -> line.getString().equals("Watching: stalking appeared near " + player.getGameProfile().getName()
                            + " in minecraft:overworld.")));
        } finally {
            // In finally so that debug is turned off and the apparition cleared even if an
            // assertion above fails.
            data().debug(false);
            player.setGameMode(GameType.SPECTATOR);
            clearAll();
        }
    }
}
