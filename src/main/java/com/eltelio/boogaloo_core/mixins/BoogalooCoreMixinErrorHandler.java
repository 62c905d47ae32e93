/*
 * Mixin error handler that changes nothing: both callbacks return the action Mixin proposed, so
 * prepare and apply errors go through their normal handling.
 */
package com.eltelio.boogaloo_core.mixins;

import org.spongepowered.asm.mixin.extensibility.IMixinConfig;
import org.spongepowered.asm.mixin.extensibility.IMixinErrorHandler;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public final class BoogalooCoreMixinErrorHandler implements IMixinErrorHandler {
    @Override
    public ErrorAction onPrepareError(IMixinConfig config, Throwable throwable, IMixinInfo mixin, ErrorAction action) {
        return action;
    }

    @Override
    public ErrorAction onApplyError(String targetClassName, Throwable throwable, IMixinInfo mixin, ErrorAction action) {
        return action;
    }
}
