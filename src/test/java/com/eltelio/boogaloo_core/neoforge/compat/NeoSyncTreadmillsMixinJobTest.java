package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** MIX-30: the buffer cap NeoSyncTreadmillMixin takes from NeoSyncTreadmills (the 33/33/34 split is in the mixin). */
class NeoSyncTreadmillsMixinJobTest {
    // MIX-30
    @Test
    void bufferHoldsAboutASecondOfFullOutput() {
        // Worked number: an output of 100 gives a cap of 3000, thirty times the output.
        assertEquals(3000L, NeoSyncTreadmills.bufferCapacity(100L));
    }
}
