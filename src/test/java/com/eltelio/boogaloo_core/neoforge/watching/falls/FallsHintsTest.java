/*
 * Checks the timed subtitle hints in the Falls. Once a player has spent the configured minutes in
 * a stage, that stage's next hint line is sent as a subtitle, the last line repeats at its own
 * interval, and a new stage starts its own timer. The class uses the Falls from FallsSetup with
 * Falls sightings off for all its tests. After each test it sends players back to the overworld
 * and restores the hint settings: waits of 4, 8 and 12 minutes, a 3 minute repeat, and hints on.
 */
package com.eltelio.boogaloo_core.neoforge.watching.falls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingConfig;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FallsHintsTest extends FallsSetup {
    @BeforeAll
    static void start() {
        startFalls(TestServer.start());
        WatchingConfig.FALLS_SIGHTINGS.set(false);
    }

    @AfterEach
    void leave() {
        leaveFalls();
        WatchingConfig.FALLS_HINT_MINUTES.set(List.of(4, 8, 12));
        WatchingConfig.FALLS_HINT_REPEAT_MINUTES.set(3);
        WatchingConfig.FALLS_HINTS.set(true);
    }

    private static ServerPlayer inFalls(String name, double y) {
        // Joins the named player in the Falls at x 48.5, z 8.5 and height y; y 1 puts the player
        // on the first floor.
        return TestServer.join(name, falls, 48.5, y, 8.5, 0);
    }

    private static List<String> subtitles(ServerPlayer player) {
        // The texts of every subtitle packet sent to the player so far, in order.
        return player.sentPackets.stream().filter(ClientboundSetSubtitleTextPacket.class::isInstance)
                .map(packet -> ((ClientboundSetSubtitleTextPacket) packet).text().getString()).toList();
    }

    private static String hint(String key) {
        return Component.translatable("boogaloo_core.solemn_falls.hint." + key).getString();
    }

    // FAL-10
    @Test
    void floorHints() {
        ServerPlayer lost = inFalls("Lost", 1);
        // Aligns the clock with a 20-tick pass first; 4 minutes is 4800 ticks, so after 4780 ticks
        // no hint has come, and 20 more bring floor_1.1.
        tickToPass(20);
        server.tick(4 * 60 * 20 - 20);
        assertEquals(List.of(), subtitles(lost));

        server.tick(20);
        assertEquals(List.of(hint("floor_1.1")), subtitles(lost));
    }

    @Test
    void waitsCountFromStageEntry_lastLineRepeats_aNewStageRestarts_switchedOffShowsNothing() {
        WatchingConfig.FALLS_HINT_MINUTES.set(List.of(1, 1, 1));
        WatchingConfig.FALLS_HINT_REPEAT_MINUTES.set(1);
        ServerPlayer lost = inFalls("Lost2", 1);
        tickToPass(20);
        // Each wait counts from entering the stage, so with all three set to 1 minute, all three
        // lines are due by 1240 ticks.
        server.tick(1200 + 40);
        assertEquals(List.of(hint("floor_1.1"), hint("floor_1.2"), hint("floor_1.3")), subtitles(lost));
        // The last line repeats a minute later: not yet at 2400 ticks in total, but sent by 2440.
        server.tick(1200 - 40);
        assertEquals(3, subtitles(lost).size());
        server.tick(40);
        assertEquals(hint("floor_1.3"), subtitles(lost).get(3));

        // Floor index 1 below its tree line is its own stage, with its own timer.
        lost.teleportTo(48.5, 40, 8.5);
        tickToPass(20);
        // A full minute in the new stage brings its first line, floor_2_trees.1.
        server.tick(1200);
        assertEquals(hint("floor_2_trees.1"), subtitles(lost).get(subtitles(lost).size() - 1));

        WatchingConfig.FALLS_HINTS.set(false);
        ServerPlayer quiet = inFalls("Quiet", 1);
        // 1300 ticks is past the 1 minute wait, yet with FALLS_HINTS off the new player is sent
        // nothing.
        server.tick(1300);
        assertTrue(subtitles(quiet).isEmpty());
    }
}
