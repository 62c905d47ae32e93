/*
 * Short-circuits Witchery's search for a death player by setting a null result at the head of
 * findDeathPlayer, before its body runs.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import dev.sterner.witchery.feature.death.DeathTransformationHelper;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes {@code findDeathPlayer} always return null, so the boss is always summoned.
 */
@Mixin(value = DeathTransformationHelper.class, remap = false)
public abstract class WitcheryDeathPlayerMixin {

    @Inject(method = "findDeathPlayer", at = @At("HEAD"), cancellable = true)
    private void boogalooCore$alwaysSummonBoss(Level level, CallbackInfoReturnable<Player> cir) {
        // The level argument is ignored, so the result is null in every level and for every
        // caller.
        cir.setReturnValue(null);
    }
}
