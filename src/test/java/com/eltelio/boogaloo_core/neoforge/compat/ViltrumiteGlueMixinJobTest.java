/*
 * Checks ViltrumiteGlue.inGracePeriod at the two day times on either side of the end of the grace
 * period.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import com.eltelio.boogaloo_core.TestServer;

import net.minecraft.server.level.ServerLevel;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** MIX-31: what ViltrumiteWorldEventGraceMixin asks ViltrumiteGlue. */
class ViltrumiteGlueMixinJobTest {
    private static ServerLevel level;

    @BeforeAll
    static void start() {
        level = TestServer.start(Set.of("viltrumitecore")).overworld();
    }

    // MIX-31
    @Test
    void lastTickOfDayTenIsStillGrace() {
        // At 24000 ticks a day, 239999 is the last tick of the tenth day, counting from 0.
        level.setDayTime(239_999L);
        assertTrue(ViltrumiteGlue.inGracePeriod(level));
    }

    // The grace ends at day time 240000.
    @Test
    void graceEndsAfterTenDays() {
        level.setDayTime(240_000L);
        assertFalse(ViltrumiteGlue.inGracePeriod(level));
    }
}
