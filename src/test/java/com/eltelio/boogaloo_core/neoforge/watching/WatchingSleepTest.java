/*
 * Checks the sleep rule tied to the apparition. Posting CanPlayerSleepEvent on the NeoForge bus
 * must report NOT_SAFE when a stalking apparition is close, and no problem when it is far away, in
 * nightmare mode, absent, or when NO_SLEEP is off. trySleep clears the overworld's apparitions
 * before spawning each one, so every case sees exactly one.
 */
package com.eltelio.boogaloo_core.neoforge.watching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.eltelio.boogaloo_core.TestServer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WatchingSleepTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start();
    }

    /**
     * Teleports the player to the bed spot, spawns one apparition in the given mode and moves it
     * distance blocks east along x. Returns the problem set by the event handlers, or null when
     * sleep is allowed.
     */
    private static Player.BedSleepingProblem trySleep(WatchingEntity.Mode mode, double distance) {
        ServerPlayer player = server.player;
        ServerLevel level = server.overworld();
        // Without this, an apparition left over from an earlier call would still count.
        WatchingDirector.clear(level);
        player.teleportTo(level, 0.5, 64, 0.5, 0, 0);
        WatchingEntity apparition = WatchingDirector.spawnAt(level, player, mode, BlockPos.ZERO);
        apparition.setPos(0.5 + distance, 64, 0.5);
        return NeoForge.EVENT_BUS.post(new CanPlayerSleepEvent(player, new BlockPos(0, 64, 0), null)).getProblem();
    }

    // WAT-17
    @Test
    void noSleepingNearHim() {
        // Five blocks from a stalker blocks sleep and 8.5 blocks does not, so the limit lies
        // between the two.
        assertEquals(Player.BedSleepingProblem.NOT_SAFE, trySleep(WatchingEntity.Mode.STALKING, 5));
    }

    @Test
    void sleepAllowedWhenFarTheNightmareOrSwitchedOff() {
        assertNull(trySleep(WatchingEntity.Mode.STALKING, 8.5));
        // A nightmare apparition only two blocks away still allows sleep.
        assertNull(trySleep(WatchingEntity.Mode.NIGHTMARE, 2));
        WatchingConfig.NO_SLEEP.set(false);
        try {
            assertNull(trySleep(WatchingEntity.Mode.STALKING, 5));
        } finally {
            WatchingConfig.NO_SLEEP.set(true);
        }
        // With no apparition at all, the event comes back without a problem.
        WatchingDirector.clear(server.overworld());
        assertNull(NeoForge.EVENT_BUS.post(new CanPlayerSleepEvent(server.player, new BlockPos(0, 64, 0), null)).getProblem());
    }
}
