/*
 * Tests that a `HeroSensesEvent` with a range of 16 makes creeping apparitions within that range
 * glow and leaves farther ones unlit. A revealed apparition is removed on its 40th tick and leaves
 * the player with an 80-tick darkness effect. Turning `PANTHER_SENSES` off stops the reveal. Each
 * test builds its own player and two apparitions with `scene`, at an x far from the other test.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingConfig;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingDirector;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingEntity;
import com.eltelio.integrated_superheroes.api.HeroSensesEvent;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class IntegratedSuperheroesGlueSensesTest {
    private static StandInServer server;
    /**
     * The counter makes each joined player's name unique: "Panther1", "Panther2" and so on.
     */
    private static int players;

    @BeforeAll
    static void start() {
        server = TestServer.start();
    }

    /** A fresh player at (x, 64, 0) looking toward -x, with creeping apparitions 10 and 30 blocks toward +x. */
    private static WatchingEntity[] scene(ServerPlayer[] out, int x) {
        // A yaw of 90 faces −x, so both apparitions at larger x stand behind the player.
        ServerPlayer player = TestServer.join("Panther" + (++players), server.overworld(), x + 0.5, 64, 0.5, 90);
        out[0] = player;
        return new WatchingEntity[] {
                WatchingDirector.spawnAt(server.overworld(), player, WatchingEntity.Mode.CREEPING, new BlockPos(x + 10, 64, 0)),
                WatchingDirector.spawnAt(server.overworld(), player, WatchingEntity.Mode.CREEPING, new BlockPos(x + 30, 64, 0))};
    }

    // WAT-26
    @Test
    void pantherSensesReveal() {
        ServerPlayer[] player = new ServerPlayer[1];
        WatchingEntity[] apparitions = scene(player, 7000);
        // Range 16: the apparition 10 blocks away is inside it and glows, while the one 30 blocks
        // away is outside it.
        NeoForge.EVENT_BUS.post(new HeroSensesEvent(player[0], 16));
        assertTrue(apparitions[0].isCurrentlyGlowing());
        assertFalse(apparitions[1].isCurrentlyGlowing());
        // Two seconds on, the revealed one scares its target and goes.
        for (int i = 0; i < 39; i++) {
            apparitions[0].tick();
        }
        assertFalse(apparitions[0].isRemoved());
        apparitions[0].tick();
        assertTrue(apparitions[0].isRemoved());
        // Right after removal, the player's darkness effect has 80 ticks left.
        assertEquals(80, player[0].getEffect(MobEffects.DARKNESS).getDuration());
    }

    @Test
    void sensesRevealNothingWhenOff() {
        ServerPlayer[] player = new ServerPlayer[1];
        // x 7200 keeps this scene 200 blocks from the one at 7000.
        WatchingEntity[] apparitions = scene(player, 7200);
        WatchingConfig.PANTHER_SENSES.set(false);
        try {
            NeoForge.EVENT_BUS.post(new HeroSensesEvent(player[0], 16));
        } finally {
            WatchingConfig.PANTHER_SENSES.set(true);
        }
        assertFalse(apparitions[0].isCurrentlyGlowing());
    }
}
