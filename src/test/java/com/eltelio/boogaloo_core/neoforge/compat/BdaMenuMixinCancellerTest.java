/*
 * Loads BdaMenuMixinCanceller through ServiceLoader and checks its shouldCancel answers for BDA
 * client mixins, given by their full class names.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.ServiceLoader;

import com.bawnorton.mixinsquared.api.MixinCanceller;
import org.junit.jupiter.api.Test;

class BdaMenuMixinCancellerTest {
    private static MixinCanceller canceller() {
        // Exactly one provider of this class must be found, so a missing or doubled service entry
        // fails every test.
        List<MixinCanceller> found = ServiceLoader.load(MixinCanceller.class).stream().map(ServiceLoader.Provider::get)
                .filter(BdaMenuMixinCanceller.class::isInstance).toList();
        assertEquals(1, found.size());
        return found.getFirst();
    }

    // MIX-8
    @Test
    void dropsBdaTitleScreenMixin() {
        // The title screen mixin is dropped when targeting the vanilla TitleScreen.
        assertTrue(canceller().shouldCancel(List.of("net.minecraft.client.gui.screens.TitleScreen"),
                "com.bda.common.mixin.client.TitleScreenMixin"));
    }

    // Only the three menu mixins, by exact name: other BDA mixins and a near name stay.
    @Test
    void keepsOtherMixins() {
        MixinCanceller canceller = canceller();
        // Both are dropped even with an empty target list, so the decision rests on the mixin's
        // name.
        assertTrue(canceller.shouldCancel(List.of(), "com.bda.common.mixin.client.PauseScreenMixin"));
        assertTrue(canceller.shouldCancel(List.of(), "com.bda.common.mixin.client.AbstractButtonMixin"));
        // Same target but a longer name: kept.
        assertFalse(canceller.shouldCancel(List.of("net.minecraft.client.gui.screens.TitleScreen"),
                "com.bda.common.mixin.client.TitleScreenMixinExtra"));
        assertFalse(canceller.shouldCancel(List.of(), "com.bda.common.mixin.RedDeathMixin"));
    }
}
