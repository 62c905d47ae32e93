package com.eltelio.boogaloo_core.neoforge.watching.falls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingConfig;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingEntities;
import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FallsSightingsTest {
    private static StandInServer server;
    private static ServerLevel falls;

    @BeforeAll
    static void start() {
        server = TestServer.start();
        falls = SolemnFalls.level(server);
        WatchingConfig.FALLS_HINTS.set(false);
        WatchingConfig.FALLS_SIGHTING_STALK_CHANCE.set(0.0);
    }

    @AfterEach
    void leave() {
        for (ServerPlayer player : List.copyOf(falls.players())) {
            player.teleportTo(server.overworld(), 0, 64, 0, 0, 0);
        }
        WatchingConfig.FALLS_SIGHTINGS.set(true);
    }

    /** A player facing +Z with a stone floor under the spot five blocks behind them. */
    private static ServerPlayer inFalls(String name, int x, int y, boolean floor) {
        if (floor) {
            floor(x, y);
        }
        ServerPlayer player = server.join(new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        player.teleportTo(falls, x + 0.5, y, 30.5, 0, 0);
        return player;
    }

    private static void floor(int x, int y) {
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
        while (falls.getGameTime() - start < limit) {
            server.tick(10);
            if (sighted()) {
                return falls.getGameTime() - start;
            }
        }
        return -1;
    }

    private static void firstPass() {
        do {
            server.tick(1);
        } while (falls.getGameTime() % 10L != 0L);
    }

    // FAL-11
    @Test
    void floorSightings() {
        inFalls("Seen", 40, 1, true);
        firstPass();
        assertEquals(false, sighted());

        long wait = ticksToSighting(900);
        assertTrue(wait >= 15 * 20 && wait <= 40 * 20, "sighting after " + wait + " ticks");
    }

    @Test
    void creativeArenaFloorAndSwitchedOffGetNone_aFailedSpawnRetriesSoon() {
        falls.getEntities(WatchingEntities.APPARITION.get(), entity -> true).forEach(entity -> entity.discard());
        ServerPlayer builder = inFalls("Builder", 20, 1, true);
        builder.setGameMode(GameType.CREATIVE);
        inFalls("Fighter", 60, 113, true);
        assertEquals(-1, ticksToSighting(900));

        // No floor behind: the due sighting fails, and is retried 40 ticks later, not a whole wait.
        inFalls("Floorless", 70, 40, false);
        firstPass();
        server.tick(810);
        assertEquals(false, sighted());
        floor(70, 40);
        long wait = ticksToSighting(200);
        assertTrue(wait > 0 && wait <= 40, "sighting after " + wait + " ticks");

        leave();
        WatchingConfig.FALLS_SIGHTINGS.set(false);
        falls.getEntities(WatchingEntities.APPARITION.get(), entity -> true).forEach(entity -> entity.discard());
        inFalls("Unseen", 30, 1, true);
        assertEquals(-1, ticksToSighting(900));
    }
}
