package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.morph.api.mob.trait.Trait;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Morph's flight-flap ability only runs its client tick for the local player; for any other
 * player the tick is cancelled.
 */
@Mixin(targets = "com/eltelio/morph/api/mob/trait/ability/FlightFlapAbility", remap = false)
public abstract class MorphFlapLocalOnlyMixin {

    @Inject(method = "clientTick", at = @At("HEAD"), cancellable = true)
    private void boogalooCore$localPlayerOnly(float strength, double velocityToAdd, CallbackInfo ci) {
        // Cancelling at HEAD skips the whole flap tick, so other players' flap motion is left to
        // what the server sends.
        if (!((Trait) (Object) this).player.isLocalPlayer()) ci.cancel();
    }
}
