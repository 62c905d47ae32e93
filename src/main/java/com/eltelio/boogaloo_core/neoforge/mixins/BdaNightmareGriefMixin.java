/*
 * Makes both block-griefing checks return false for any dragon that the hoard helper reports as a
 * minion. Each hook runs at the head of its check; for every other dragon it returns without a
 * value, so the original check decides.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.compat.BdaHoardDragons;
import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.iafenvoy.iceandfire.entity.util.dragon.DragonUtils;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Keeps hoard minion dragons from griefing blocks.
 */
@Mixin(value = DragonUtils.class, remap = false)
public abstract class BdaNightmareGriefMixin {
    /**
     * This target names its full descriptor, while canSoftGrief below is matched by name alone.
     */
    @Inject(method = "canGrief(Lcom/iafenvoy/iceandfire/entity/DragonBaseEntity;)Z", at = @At("HEAD"), cancellable = true)
    private static void boogalooCore$noMinionGrief(DragonBaseEntity dragon, CallbackInfoReturnable<Boolean> cir) {
        if (BdaHoardDragons.isMinion(dragon)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "canSoftGrief", at = @At("HEAD"), cancellable = true)
    private static void boogalooCore$noMinionSoftGrief(DragonBaseEntity dragon, CallbackInfoReturnable<Boolean> cir) {
        if (BdaHoardDragons.isMinion(dragon)) {
            cir.setReturnValue(false);
        }
    }
}
