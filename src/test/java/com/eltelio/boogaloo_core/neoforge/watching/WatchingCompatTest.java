/*
 * Checks how apparitions work with the Witchery dream dimensions: a player in a dream world is
 * woken through the icy needle's return path. Each test makes its players in a newly created level
 * whose dimension key it picks, then reads the needle's returned list to see which players were
 * woken. WatchingCompat.wake is expected to act only in a dream or nightmare dimension, and only
 * while the nightmare-wake setting is on.
 */
package com.eltelio.boogaloo_core.neoforge.watching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;
import dev.sterner.witchery.content.item.IcyNeedleItem;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WatchingCompatTest {
    private static StandInServer server;
    /**
     * Counts players joined so far, so each new one gets a unique name such as Dreamer1, Dreamer2,
     * and so on.
     */
    private static int players;

    @BeforeAll
    static void start() {
        server = TestServer.start();
    }

    private static ServerPlayer player(String dimension) {
        // A fresh level under the given dimension key; the key alone is what the wake check looks
        // at, as the overworld case shows.
        ServerLevel level = new ServerLevel(server, ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(dimension)), null);
        return TestServer.join("Dreamer" + (++players), level, 0.5, 64, 0.5, 0);
    }

    // WAT-18
    @Test
    void witcheryDreamWake() {
        IcyNeedleItem needle = IcyNeedleItem.ICY_NEEDLE;
        // The needle is a single shared instance, so its list of returned players is emptied
        // before each test counts on it.
        needle.returned.clear();
        ServerPlayer player = player("witchery:dream_world");
        // Spawned at the origin and then moved to x 1.5, which puts it one block from the player
        // at x 0.5.
        WatchingEntity creeping = WatchingDirector.spawnAt(player.serverLevel(), player, WatchingEntity.Mode.CREEPING, BlockPos.ZERO);
        creeping.setPos(1.5, 64, 0.5);
        // Five ticks are enough for a creeping apparition one block away to act and then be
        // removed.
        for (int i = 0; i < 5; i++) {
            creeping.tick();
        }
        assertTrue(creeping.isRemoved());
        // Acting in a dream world sends the target back through the needle, and only that one
        // player is recorded.
        assertEquals(List.of(player), needle.returned);
    }

    @Test
    void wakeOnlyFromADreamWorldAndWhenOn() {
        IcyNeedleItem needle = IcyNeedleItem.ICY_NEEDLE;
        needle.returned.clear();
        // The overworld is not a dream dimension, so wake declines and records nobody.
        assertFalse(WatchingCompat.wake(player("minecraft:overworld")));
        ServerPlayer nightmare = player("witchery:nightmare_world");
        // With the setting off, even a nightmare-world player is not woken; the finally block
        // turns it back on so the other test isn't affected.
        WatchingConfig.NIGHTMARE_WAKE.set(false);
        try {
            assertFalse(WatchingCompat.wake(nightmare));
        } finally {
            WatchingConfig.NIGHTMARE_WAKE.set(true);
        }
        assertTrue(needle.returned.isEmpty());
        // With the setting back on, the same player is woken and is the only entry in the returned
        // list.
        assertTrue(WatchingCompat.wake(nightmare));
        assertEquals(List.of(nightmare), needle.returned);
    }
}
