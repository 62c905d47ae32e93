/*
 * Cancels a client-side sync handler at its start whenever the client is hosting its own
 * integrated server. With no local server, as on a remote connection, the original handler runs
 * unchanged.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Skips Attribute Setter's client-side target-type sync handler while a singleplayer server is running.
@Pseudo
@Mixin(targets = "com/httpedro/attributesetter/network/ClientPayloadHandler", remap = false)
public abstract class AttributeSetterIntegratedSyncMixin {

    /**
     * The handler takes only CallbackInfo, which Mixin accepts because trailing target arguments
     * may be left out.
     */
    @Inject(
            method = "handle(Lcom/httpedro/attributesetter/network/SyncTargetTypesPayload;Lnet/neoforged/neoforge/network/handling/IPayloadContext;)V",
            at = @At("HEAD"),
            cancellable = true,
            remap = false)
    private void boogalooCore$skipIntegratedReload(CallbackInfo ci) {
        // Cancelling at HEAD skips the whole original body, payload included.
        if (Minecraft.getInstance().hasSingleplayerServer()) ci.cancel();
    }
}
