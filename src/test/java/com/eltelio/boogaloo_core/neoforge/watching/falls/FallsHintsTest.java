package com.eltelio.boogaloo_core.neoforge.watching.falls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingConfig;
import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FallsHintsTest {
    private static StandInServer server;
    private static ServerLevel falls;

    @BeforeAll
    static void start() {
        server = TestServer.start();
        falls = SolemnFalls.level(server);
        WatchingConfig.FALLS_SIGHTINGS.set(false);
    }

    @AfterEach
    void leave() {
        for (ServerPlayer player : List.copyOf(falls.players())) {
            player.teleportTo(server.overworld(), 0, 64, 0, 0, 0);
        }
        WatchingConfig.FALLS_HINT_MINUTES.set(List.of(4, 8, 12));
        WatchingConfig.FALLS_HINT_REPEAT_MINUTES.set(3);
        WatchingConfig.FALLS_HINTS.set(true);
    }

    private static ServerPlayer inFalls(String name, double y) {
        ServerPlayer player = server.join(new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        player.teleportTo(falls, 48.5, y, 8.5, 0, 0);
        return player;
    }

    /** Ticks until the hint pass (every 20 ticks) has run. */
    private static void tickToHintPass() {
        do {
            server.tick(1);
        } while (falls.getGameTime() % 20L != 0L);
    }

    private static List<String> subtitles(ServerPlayer player) {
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
        tickToHintPass();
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
        tickToHintPass();
        server.tick(1200 + 40);
        assertEquals(List.of(hint("floor_1.1"), hint("floor_1.2"), hint("floor_1.3")), subtitles(lost));
        server.tick(1200 - 40);
        assertEquals(3, subtitles(lost).size());
        server.tick(40);
        assertEquals(hint("floor_1.3"), subtitles(lost).get(3));

        // Floor index 1 below its tree line is its own stage, with its own timer.
        lost.teleportTo(48.5, 40, 8.5);
        tickToHintPass();
        server.tick(1200);
        assertEquals(hint("floor_2_trees.1"), subtitles(lost).get(subtitles(lost).size() - 1));

        WatchingConfig.FALLS_HINTS.set(false);
        ServerPlayer quiet = inFalls("Quiet", 1);
        server.tick(1300);
        assertTrue(subtitles(quiet).isEmpty());
    }
}
