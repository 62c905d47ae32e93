/*
 * Adds early exits to two per-frame methods of the KubeJS highlight renderer, using shadowed
 * copies of its mode, its two shader chains and its highlighted slots, entities and blocks.
 * clearBuffers is skipped when both chains are null or report nothing to render. updateDepth is
 * skipped when the mode is NONE and all three collections are empty. Otherwise both methods run
 * unchanged.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import dev.latvian.mods.kubejs.client.highlight.HighlightRenderer;

import it.unimi.dsi.fastutil.longs.Long2IntMap;
import it.unimi.dsi.fastutil.objects.Reference2IntMap;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Avoids per-frame work when no KubeJS highlight is active.
 */
@Mixin(value = HighlightRenderer.class, remap = false)
public abstract class KubeHighlightIdleSkipMixin {
    /**
     * These shadows read the renderer's live fields, so the checks below see the state of the
     * current frame.
     */
    @Shadow public HighlightRenderer.Mode mode;
    @Shadow public HighlightRenderer.ShaderChain worldChain;
    @Shadow public HighlightRenderer.ShaderChain guiChain;
    @Shadow @Final public Set<Slot> hoveredSlots;
    @Shadow @Final public Reference2IntMap<Entity> highlightedEntities;
    @Shadow @Final public Long2IntMap highlightedBlocks;

    @Inject(method = "clearBuffers", at = @At("HEAD"), cancellable = true)
    private void boogalooCore$skipCleanClear(final Minecraft mc, CallbackInfo ci) {
        // When neither chain renders anything there is nothing to clear.
        if (boogalooCore$isClean(this.worldChain) && boogalooCore$isClean(this.guiChain)) {
            ci.cancel();
        }
    }

    @Inject(method = "updateDepth", at = @At("HEAD"), cancellable = true)
    private void boogalooCore$skipIdleDepth(final Minecraft mc, CallbackInfo ci) {
        // All four conditions must hold. A single highlighted block, for example, keeps the depth
        // update running.
        if (this.mode == HighlightRenderer.Mode.NONE
                && this.highlightedBlocks.isEmpty()
                && this.highlightedEntities.isEmpty()
                && this.hoveredSlots.isEmpty()) {
            ci.cancel();
        }
    }

    private static boolean boogalooCore$isClean(HighlightRenderer.ShaderChain chain) {
        // A null chain counts as clean. Otherwise only a definite false from renderAnything()
        // counts as clean, so any other answer keeps the clear.
        return chain == null || chain.renderAnything().isFalse();
    }
}
