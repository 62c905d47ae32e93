package com.eltelio.boogaloo_core.neoforge.mixins;

import net.neoforged.neoforge.event.AddReloadListenerEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Cancels Blue Lib's {@code BlueLibClient.reloadClient} handler outright, so none of
 * its work runs when the reload listener event fires.
 */
@Mixin(targets = "software/bluelib/client/BlueLibClient", remap = false)
public abstract class BlueLibReloadListenerMixin {

    @Inject(method = "reloadClient", at = @At("HEAD"), cancellable = true, remap = false)
    private static void boogalooCore$skipPerReloadRegistration(AddReloadListenerEvent event, CallbackInfo ci) {
        ci.cancel();
    }
}
