/*
 * Cancels the client handler for the Red Death credits payload before any of its code runs, so the
 * payload is received and then ignored.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.bda.common.client.credits.RedDeathCreditsClientHandler;
import com.bda.common.network.boss.RedDeathCreditsPayload;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Ignores the Red Death credits packet on the client, so the credits never roll.
 */
@Mixin(value = RedDeathCreditsClientHandler.class, remap = false)
public abstract class BdaRedDeathCreditsMixin {
    /**
     * Cancels for every payload, with no condition.
     */
    @Inject(method = "handle", at = @At("HEAD"), cancellable = true)
    private static void boogalooCore$skipCredits(RedDeathCreditsPayload payload, CallbackInfo ci) {
        ci.cancel();
    }
}
