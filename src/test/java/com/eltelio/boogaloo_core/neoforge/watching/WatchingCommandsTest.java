/*
 * Drives the /boogaloo_core watching commands through a shared test server and compares their chat
 * output, line by line, with the text they are expected to print. Helpers reach the server's
 * watching state through WatchingDirector, clear apparitions from every level, and lay a stone
 * floor under a player so that spawns find ground. The Falls tests all go through builtFalls,
 * which makes the arena and ticks the server until its queued placement reports ready. The tests
 * share the one server and the player named Dev, so each moves the player back to the overworld or
 * clears apparitions where it would otherwise leave them behind.
 */
package com.eltelio.boogaloo_core.neoforge.watching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.boogaloo_core.neoforge.watching.falls.SolemnFalls;
import com.eltelio.boogaloo_core.neoforge.watching.falls.SolemnFallsArena;
import com.eltelio.boogaloo_core.neoforge.watching.falls.SolemnFallsLayout;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WatchingCommandsTest {
    /**
     * The one server for every test in the class, started once in start; levels, players and saved
     * data carry over between tests.
     */
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start();
    }

    private static ServerLevel overworld() {
        return server.overworld();
    }

    /**
     * The watching state the commands read and write, so a test can set up or check it directly
     * without going through a command.
     */
    private static WatchingData data() {
        return WatchingDirector.data(server);
    }

    /**
     * Clears apparitions in every level, not just the overworld, so a leftover from another
     * dimension can't show up as the active one.
     */
    private static void clearAll() {
        for (ServerLevel level : server.getAllLevels()) {
            WatchingDirector.clear(level);
        }
    }

    /** A flat stone floor at y 63 around the player, who stands at (x, 64, z). */
    private static ServerPlayer onFloor(ServerPlayer player, int x, int z, int radius) {
        // Radius 60 covers every spawn distance the sighting tests accept, which is 34 to 47
        // blocks in flat distance.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                overworld().setBlock(new BlockPos(x + dx, 63, z + dz), Blocks.STONE.defaultBlockState(), 3);
            }
        }
        // Offsetting by 0.5 centres the player on the block, so the x and z passed in are the
        // block the player stands on.
        player.teleportTo(overworld(), x + 0.5, 64, z + 0.5, 0, 0);
        return player;
    }

    // CMD-11
    @Test
    void hauntingStatus() {
        // Storing a fresh WatchingData under the watching key resets started and debug, so status
        // reads "waiting" however earlier tests left things.
        overworld().getDataStorage().set("boogaloo_core_watching", new WatchingData());
        // 3 × 24000 + 100 = 72100 ticks, which lands 100 ticks into day 3; the status line reports
        // it as "day 3".
        overworld().setDayTime(3 * 24000L + 100);
        clearAll();
        assertEquals(List.of("Watching: waiting, day 3, starts day 21, apparition none, debug off."),
                TestServer.run("/boogaloo_core watching status"));
        // Spawned at x 500, well away from the player, so it shows only as the lurking apparition
        // in the status line and does nothing near the player.
        WatchingDirector.spawnAt(overworld(), server.player, WatchingEntity.Mode.LURKING, new BlockPos(500, 64, 0));
        // Starting and turning debug on directly flips the status to "active" and "debug on"
        // without running the other subcommands.
        data().start();
        data().debug(true);
        assertEquals(List.of("Watching: active, day 3, starts day 21, apparition lurking, debug on."),
                TestServer.run("/boogaloo_core watching status"));
        // Debug and the apparition are reset here so later tests start quiet.
        data().debug(false);
        clearAll();
    }

    // CMD-12
    @Test
    void startHauntingEvents() {
        assertEquals(List.of("Watching: events started."), TestServer.run("/boogaloo_core watching start"));
        assertTrue(data().started());
        List<String> status = TestServer.run("/boogaloo_core watching status");
        // Only the prefix is checked, because the day and apparition parts depend on what earlier
        // tests left behind.
        assertTrue(status.getFirst().startsWith("Watching: active, "), status.toString());
    }

    // CMD-13
    @Test
    void clearApparitions() {
        clearAll();
        // A second player lets the test check that a clear limited to one player leaves the other
        // player's apparitions in place.
        ServerPlayer other = TestServer.join("Other13");
        WatchingDirector.spawnAt(overworld(), server.player, WatchingEntity.Mode.STALKING, new BlockPos(500, 64, 0));
        WatchingDirector.spawnAt(overworld(), server.player, WatchingEntity.Mode.LURKING, new BlockPos(510, 64, 0));
        WatchingDirector.spawnAt(overworld(), other, WatchingEntity.Mode.CREEPING, new BlockPos(520, 64, 0));
        // With no argument, every apparition is cleared whoever its target is; the three here span
        // both players, and the count is plural.
        assertEquals(List.of("Watching: cleared 3 apparitions."), TestServer.run("/boogaloo_core watching clear"));

        // clear <player> only takes that player's; "all" takes every one; one is counted in the singular.
        WatchingDirector.spawnAt(overworld(), server.player, WatchingEntity.Mode.STALKING, new BlockPos(500, 64, 0));
        // Kept in a variable so the test can confirm afterwards that this exact entity was
        // removed.
        WatchingEntity others = WatchingDirector.spawnAt(overworld(), other, WatchingEntity.Mode.CREEPING, new BlockPos(520, 64, 0));
        assertEquals(List.of("Watching: cleared 1 apparition."), TestServer.run("/boogaloo_core watching clear Other13"));
        assertTrue(others.isRemoved());
        assertEquals(List.of("Watching: cleared 1 apparition."), TestServer.run("/boogaloo_core watching clear all"));
        // A second clear all finds nothing and reports zero, still in the plural.
        assertEquals(List.of("Watching: cleared 0 apparitions."), TestServer.run("/boogaloo_core watching clear all"));
        // Removing the extra player keeps it out of the player lists of later tests.
        server.getPlayerList().remove(other);
    }

    // CMD-14
    @Test
    void debugMessages() {
        assertEquals(List.of("Watching: debug on."), TestServer.run("/boogaloo_core watching debug on"));
        assertTrue(data().debug());
        assertEquals(List.of("Watching: debug off."), TestServer.run("/boogaloo_core watching debug off"));
        assertFalse(data().debug());
    }

    // CMD-15
    @Test
    void summonASighting() {
        clearAll();
        // The floor gives the summoned sighting solid ground within its 34 to 47 block ring around
        // the player.
        ServerPlayer player = onFloor(server.player, 0, 0, 60);
        assertEquals(List.of("Watching: stalking sighting spawned for Dev."),
                TestServer.run("/boogaloo_core watching summon stalking Dev"));
        WatchingEntity active = WatchingDirector.active(overworld());
        assertNotNull(active);
        assertEquals(WatchingEntity.Mode.STALKING, active.mode());
        // Flat distance ignores height, so the check holds whatever y the apparition settles at.
        double flat = Math.hypot(active.getX() - player.getX(), active.getZ() - player.getZ());
        assertTrue(flat >= 34 && flat <= 47, "distance " + flat);

        // An awake player gets no nightmare; the failure returns 0 and names the mode.
        assertFalse(player.isSleeping());
        // The failure line names the mode; per the comment above, this case returns 0 instead of a
        // success count.
        assertEquals(List.of("Watching: no suitable loaded position for nightmare."),
                TestServer.run("/boogaloo_core watching summon nightmare Dev"));
        // Without a player it is the caller's; decoys have no subcommand.
        assertEquals(List.of("Watching: fake sighting spawned for Dev."), TestServer.run("/boogaloo_core watching summon fake"));
        assertEquals(WatchingEntity.Mode.FAKE, WatchingDirector.active(overworld()).mode());
        clearAll();
        assertTrue(TestServer.run("/boogaloo_core watching summon decoy Dev").stream().noneMatch(line -> line.startsWith("Watching:")));
        assertNull(WatchingDirector.active(overworld()));
        clearAll();
    }

    /** The Falls built and idle: queued tiles placed (the templates are absent here and skipped). */
    private static ServerLevel builtFalls() {
        ServerLevel falls = SolemnFalls.level(server);
        // ensureBuilt only queues the tiles; the 400 ticks that follow let the queued placement
        // run until the arena reports ready.
        SolemnFallsArena.get(falls).ensureBuilt(falls);
        server.tick(400);
        assertTrue(SolemnFallsArena.get(falls).ready());
        return falls;
    }

    // CMD-16
    @Test
    void sendToTheFalls() {
        ServerLevel falls = builtFalls();
        assertEquals(List.of("You have arrived at the Solemn Falls.", "Watching: sent Dev to the Solemn Falls."),
                TestServer.run("/boogaloo_core watching falls"));
        assertEquals(falls, server.player.level());
        // Puts the player back in the overworld so later tests don't start inside the Falls.
        server.player.teleportTo(overworld(), 0.5, 64, 0.5, 0, 0);
    }

    // CMD-17
    @Test
    void jumpToAFallsFloor() {
        // Rebuilding first clears the ready state, so the floor command that follows meets floors
        // still being placed and refuses.
        TestServer.run("/boogaloo_core watching falls rebuild");
        assertEquals(List.of("Watching: the floors aren't built yet. Use /boogaloo_core watching falls first."),
                TestServer.run("/boogaloo_core watching falls floor 1"));
        ServerLevel falls = builtFalls();
        assertEquals(List.of("Watching: floor 2."), TestServer.run("/boogaloo_core watching falls floor 2"));
        assertEquals(falls, server.player.level());
        // Floor 2 is expected to put the player exactly at block 48, 33, 8 in the Falls level.
        assertEquals(new BlockPos(48, 33, 8), server.player.blockPosition());
        server.player.teleportTo(overworld(), 0.5, 64, 0.5, 0, 0);
    }

    // CMD-18
    @Test
    void rebuildTheFloors() {
        ServerLevel falls = builtFalls();
        assertEquals(List.of("Watching: placing the Solemn Falls floors again (a few seconds). Anyone inside will see it happen."),
                TestServer.run("/boogaloo_core watching falls rebuild"));
        // A rebuild sets the arena back to not ready until the placement finishes again, and the
        // check command then reports it as still placing.
        assertFalse(SolemnFallsArena.get(falls).ready());
        assertTrue(TestServer.run("/boogaloo_core watching falls check").getFirst().startsWith("Build: still placing"));
    }

    // CMD-19
    @Test
    void refillTheFallsChests() {
        ServerLevel falls = builtFalls();
        assertEquals(List.of("Watching: refilling the Solemn Falls puzzle, hint and shrine chests."),
                TestServer.run("/boogaloo_core watching falls reset"));
        assertFalse(SolemnFallsArena.get(falls).ready());
        // The reset refills the chests through the same rebuilding path, so ready goes false and
        // rebuilding goes true.
        assertTrue(SolemnFallsArena.rebuilding());
    }

    // CMD-20
    @Test
    void checkTheFallsBuild() {
        ServerLevel falls = builtFalls();
        // The templates are absent here, so the shrine's netherrack is set by hand.
        falls.setBlock(SolemnFallsLayout.get(server).shrineFire().below(), Blocks.NETHERRACK.defaultBlockState(), 3);
        List<String> check = TestServer.run("/boogaloo_core watching falls check");
        assertEquals("Build: done, state IDLE", check.getFirst());
        assertTrue(check.contains("Shrine: netherrack ok"), check.toString());
        // The keypad line is expected as MISSING because its block comes from the templates, which
        // are absent here.
        assertTrue(check.contains("Keypad 47, 2, 90 code 1987: MISSING"), check.toString());
        // The floor summaries come last in the check output, ending with floor 4.
        assertTrue(check.getLast().startsWith("Floor 4: 0 chests"), check.toString());
    }

    // CMD-21
    @Test
    void hauntAVictorAgain() {
        ServerPlayer player = server.player;
        // Once recorded as a victor, the player is not haunted.
        data().addVictor(player.getUUID());
        assertFalse(WatchingPresence.haunts(player));
        // Removing the victor entry is what makes the player haunted again; the presence check is
        // expected to follow the saved data.
        assertEquals(List.of("Watching: Dev is haunted again."), TestServer.run("/boogaloo_core watching victor remove Dev"));
        assertFalse(data().victor(player.getUUID()));
        assertTrue(WatchingPresence.haunts(player));
    }
}
