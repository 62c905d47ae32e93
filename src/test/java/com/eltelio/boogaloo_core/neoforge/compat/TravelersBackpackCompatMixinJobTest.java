/*
 * Checks that TravelersBackpackCompat.wearing reports no ocelot pack when the server starts with
 * an empty mod set.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Set;

import com.eltelio.boogaloo_core.TestServer;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** MIX-22: what CreeperOcelotBackpackMixin asks TravelersBackpackCompat. */
class TravelersBackpackCompatMixinJobTest {
    private static ServerPlayer player;

    @BeforeAll
    static void start() {
        // An empty set, so travelersbackpack is not among the mods passed to the server.
        player = TestServer.start(Set.of()).player;
    }

    // MIX-22
    @Test
    void noOcelotPackWithoutTheMod() {
        assertFalse(TravelersBackpackCompat.wearing(player, "ocelot"));
    }
}
