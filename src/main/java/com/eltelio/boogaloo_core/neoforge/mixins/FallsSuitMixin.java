/*
 * Hooks the head of the full-suit lookup and answers null before the original runs.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.compat.FallsHeroSuppression;
import com.eltelio.integrated_superheroes.hero.IronManSuits;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Players where hero gear is suppressed count as wearing no full suit.
 */
@Mixin(value = IronManSuits.class, remap = false)
public abstract class FallsSuitMixin {

    @Inject(method = "fullSuitId", at = @At("HEAD"), cancellable = true, remap = false)
    private static void boogalooCore$noSuitInFalls(LivingEntity living, CallbackInfoReturnable<String> cir) {
        // Only players are checked; other living entities and unsuppressed players get the
        // original result.
        if (living instanceof Player player && FallsHeroSuppression.suppressedHere(player)) {
            cir.setReturnValue(null);
        }
    }
}
