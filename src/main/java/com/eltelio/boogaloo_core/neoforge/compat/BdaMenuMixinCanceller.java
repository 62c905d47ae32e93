/*
 * Tells MixinSquared to cancel three BDA client menu mixins, matched by exact fully qualified
 * class name, whatever classes they target.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import com.bawnorton.mixinsquared.api.MixinCanceller;

import java.util.List;
import java.util.Set;

/** Cancels BDA's client menu mixins. */
public final class BdaMenuMixinCanceller implements MixinCanceller {
    private static final Set<String> CANCELLED = Set.of(
            "com.bda.common.mixin.client.AbstractButtonMixin",
            "com.bda.common.mixin.client.PauseScreenMixin",
            "com.bda.common.mixin.client.TitleScreenMixin");

    @Override
    public boolean shouldCancel(List<String> targetClassNames, String mixinClassName) {
        // Any mixin not listed is left alone.
        return CANCELLED.contains(mixinClassName);
    }
}
