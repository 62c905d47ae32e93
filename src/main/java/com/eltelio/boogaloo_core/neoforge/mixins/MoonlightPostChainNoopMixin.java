package com.eltelio.boogaloo_core.neoforge.mixins;

import java.util.Map;

import net.mehvahdjukaar.moonlight.api.client.PostShadersHelper;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Moonlight's {@code PostShadersHelper.ComposedPostChain#with(...)} is called with a {@code null} effect to
 * remove the effect of a group. When the chain already has groups but none for the given group, there is
 * nothing to remove, so the call is skipped and the chain itself is returned unchanged.
 */
@Mixin(targets = "net/mehvahdjukaar/moonlight/api/client/PostShadersHelper$ComposedPostChain", remap = false)
public abstract class MoonlightPostChainNoopMixin {

    @Shadow
    @Final
    private Map<PostShadersHelper.Group, PostChain> chainsPerGroup;

    @Inject(method = "with", at = @At("HEAD"), cancellable = true)
    private void boogalooCore$skipAbsentRemoval(ResourceLocation newEffect, PostShadersHelper.Group group,
                                                CallbackInfoReturnable<Object> cir) {
        // Only a removal (null effect) is skipped, and only when the map is non-empty and lacks
        // the group; an empty map still falls through to the stock call.
        if (newEffect == null && !this.chainsPerGroup.isEmpty() && !this.chainsPerGroup.containsKey(group)) {
            // Returning this cancels the original method, so the chain instance and its groups
            // stay as they were.
            cir.setReturnValue(this);
        }
    }
}
