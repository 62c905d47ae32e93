/*
 * Tests WatchingHisWorld's two checks, isHisWorld and night, on bare levels built from dimension
 * ids. HIS_WORLD_CHANCE and HIS_WORLD_NIGHT are shared config values, so each test sets the values
 * it needs and restores them in finally to 0.05 and true, leaving those values in place for later
 * tests.
 */
package com.eltelio.boogaloo_core.neoforge.watching;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WatchingHisWorldTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start();
    }

    private static ServerLevel level(String id) {
        // The third argument is null; only the dimension key matters to these checks.
        return new ServerLevel(server, ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(id)), null);
    }

    // WAT-20
    @Test
    void hisWorldStructures() {
        ServerLevel generated = level("infinity:generated_x");
        // At chance 1.0 the roll cannot turn a generated world down.
        WatchingConfig.HIS_WORLD_CHANCE.set(1.0);
        try {
            assertTrue(WatchingHisWorld.isHisWorld(generated));
            // Only generated Infinity worlds can be his.
            assertFalse(WatchingHisWorld.isHisWorld(level("infinity:chaos")));
            assertFalse(WatchingHisWorld.isHisWorld(level("minecraft:generated_x")));
            assertFalse(WatchingHisWorld.isHisWorld(server.overworld()));
            WatchingConfig.HIS_WORLD_CHANCE.set(0.0);
            // With chance 0 the same generated id is turned down, so the result depends on the
            // roll as well as the id.
            assertFalse(WatchingHisWorld.isHisWorld(generated));
        } finally {
            WatchingConfig.HIS_WORLD_CHANCE.set(0.05);
        }
    }

    // WAT-21
    @Test
    void hisWorldNights() {
        ServerLevel generated = level("infinity:generated_x");
        WatchingConfig.HIS_WORLD_CHANCE.set(1.0);
        try {
            assertTrue(WatchingHisWorld.night(generated));
            // A null level is accepted and gives false.
            assertFalse(WatchingHisWorld.night(null));
            assertFalse(WatchingHisWorld.night(server.overworld()));
            WatchingConfig.HIS_WORLD_NIGHT.set(false);
            // With the night option off, even his world has no night.
            assertFalse(WatchingHisWorld.night(generated));
        } finally {
            WatchingConfig.HIS_WORLD_NIGHT.set(true);
            WatchingConfig.HIS_WORLD_CHANCE.set(0.05);
        }
    }
}
