/*
 * Checks FallsHeroSuppression.suppressedHere directly. The test expects it to be true for a
 * survival player in the Solemn Falls dimension and false there in creative or spectator mode, and
 * false in the overworld. Both tests use the server's one shared player, so each sets the game
 * mode and dimension it needs instead of relying on test order.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.boogaloo_core.neoforge.watching.falls.SolemnFalls;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** MIX-12: what FallsGauntletMixin, FallsPymHelmetMixin and FallsSuitMixin ask FallsHeroSuppression. */
class FallsHeroSuppressionMixinJobTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("integrated_superheroes"));
    }

    // MIX-12
    @Test
    void survivalPlayerInTheFallsHasNoHeroGear() {
        ServerPlayer player = server.player;
        // Set explicitly because the other test may have run first and left the player in another
        // mode.
        player.setGameMode(GameType.SURVIVAL);
        player.teleportTo(server.getLevel(SolemnFalls.DIMENSION), 0, 80, 0, 0, 0);
        assertTrue(FallsHeroSuppression.suppressedHere(player));
    }

    // Creative and spectator players keep their gear in the Falls; nobody is suppressed in the overworld.
    @Test
    void exemptModesAndOtherDimensions() {
        ServerPlayer player = server.player;
        player.teleportTo(server.getLevel(SolemnFalls.DIMENSION), 0, 80, 0, 0, 0);
        player.setGameMode(GameType.CREATIVE);
        assertFalse(FallsHeroSuppression.suppressedHere(player));
        player.setGameMode(GameType.SPECTATOR);
        assertFalse(FallsHeroSuppression.suppressedHere(player));
        // Back to survival before leaving, so only the dimension differs from the suppressed case
        // and the player is left in survival for later tests.
        player.setGameMode(GameType.SURVIVAL);
        player.teleportTo(server.overworld(), 0, 80, 0, 0, 0);
        assertFalse(FallsHeroSuppression.suppressedHere(player));
    }
}
