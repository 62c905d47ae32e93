/*
 * Checks how WatchingPresence sorts dimensions into tiers, how it reads the excluded-dimension and
 * multiplier config lists, and which players it haunts, all against one server started once for
 * the class. The WatchingConfig values are static and shared by every later test, so each test
 * that changes one sets it back afterwards, inside a finally block wherever an assertion could
 * fail first.
 */
package com.eltelio.boogaloo_core.neoforge.watching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.boogaloo_core.neoforge.watching.falls.SolemnFalls;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WatchingPresenceTest {
    /**
     * Shared by every test in the class and set once in start, before any test runs.
     */
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start();
    }

    /**
     * Builds a new ServerLevel for any dimension id, so a tier can be checked for dimensions the
     * server does not hold itself; the third argument is passed as null.
     */
    private static ServerLevel level(String id) {
        return new ServerLevel(server, ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(id)), null);
    }

    // WAT-23
    @Test
    void presenceTiers() {
        // Five dimensions, one per tier: the overworld, an infinity-generated id, the Falls level,
        // the Nether and a witchery dream world.
        assertEquals(WatchingPresence.Tier.RUMOR, WatchingPresence.tier(server.overworld()));
        assertEquals(WatchingPresence.Tier.DOMAIN, WatchingPresence.tier(level("infinity:generated_abc")));
        // solemn_falls is on the default exclusion list that the next test restores, so it comes
        // out EXCLUDED.
        assertEquals(WatchingPresence.Tier.EXCLUDED, WatchingPresence.tier(SolemnFalls.level(server)));
        assertEquals(WatchingPresence.Tier.DORMANT, WatchingPresence.tier(level("minecraft:the_nether")));
        assertEquals(WatchingPresence.Tier.HAUNTED, WatchingPresence.tier(level("witchery:dream_world")));
    }

    @Test
    void exclusionWinsAndMultipliersParse() {
        // A wildcard over the whole infinity namespace must beat the DOMAIN tier that the same
        // dimension gets in presenceTiers.
        WatchingConfig.EXCLUDED_DIMENSIONS.set(List.of("infinity:*"));
        try {
            assertEquals(WatchingPresence.Tier.EXCLUDED, WatchingPresence.tier(level("infinity:generated_abc")));
        } finally {
            // Restores the three default exclusions, which presenceTiers depends on.
            WatchingConfig.EXCLUDED_DIMENSIONS.set(List.of("dimdoors:limbo", "boogaloo_core:solemn_falls", "antarchy:thoraxis"));
        }
        ServerLevel overworld = server.overworld();
        // The entry with an empty id before the equals sign is skipped, and the exact overworld
        // entry gives 2.5.
        WatchingConfig.DIMENSION_MULTIPLIERS.set(List.of("=3", "minecraft:overworld=2.5"));
        assertEquals(2.5, WatchingPresence.dimensionMultiplier(overworld));
        // minecraft:* matches the overworld, and its negative value comes back clamped to 0.0.
        WatchingConfig.DIMENSION_MULTIPLIERS.set(List.of("minecraft:*=-2"));
        assertEquals(0.0, WatchingPresence.dimensionMultiplier(overworld));
        // When the first matching entry does not parse, the result is 1.0 and the later entry
        // saying 4 is not used.
        WatchingConfig.DIMENSION_MULTIPLIERS.set(List.of("minecraft:overworld=lots", "minecraft:overworld=4"));
        assertEquals(1.0, WatchingPresence.dimensionMultiplier(overworld));
        // With no entry for the overworld, the neutral multiplier 1.0 applies.
        WatchingConfig.DIMENSION_MULTIPLIERS.set(List.of("minecraft:the_end=4"));
        assertEquals(1.0, WatchingPresence.dimensionMultiplier(overworld));
        // Empties the list, so later tests see no multipliers.
        WatchingConfig.DIMENSION_MULTIPLIERS.set(List.of());
    }

    // WAT-24
    @Test
    void victorsLeftAlone() {
        ServerPlayer player = server.player;
        WatchingData data = WatchingDirector.data(server);
        // While END_HAUNTING_FOR_VICTORS is on, a player recorded as a victor in the server's
        // WatchingData is not haunted.
        data.addVictor(player.getUUID());
        try {
            assertFalse(WatchingPresence.haunts(player));
            // With the setting off, victor status no longer protects the player.
            WatchingConfig.END_HAUNTING_FOR_VICTORS.set(false);
            assertTrue(WatchingPresence.haunts(player));
        } finally {
            WatchingConfig.END_HAUNTING_FOR_VICTORS.set(true);
            // Without removing the mark, the survival checks below would still see a victor.
            data.removeVictor(player.getUUID());
        }
        assertTrue(WatchingPresence.haunts(player));
        // Creative and spectator players are not haunted; survival is restored at the end because
        // later tests share this player.
        player.setGameMode(GameType.CREATIVE);
        assertFalse(WatchingPresence.haunts(player));
        player.setGameMode(GameType.SPECTATOR);
        assertFalse(WatchingPresence.haunts(player));
        player.setGameMode(GameType.SURVIVAL);
    }
}
