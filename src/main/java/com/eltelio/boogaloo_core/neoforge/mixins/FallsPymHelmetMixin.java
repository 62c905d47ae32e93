/*
 * Makes the Pym helmet lookup report no helmet kind for players in places where
 * FallsHeroSuppression suppresses hero gear.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.compat.FallsHeroSuppression;
import com.eltelio.integrated_superheroes.suit.PymHelmets;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = PymHelmets.class, remap = false)
public abstract class FallsPymHelmetMixin {

    @Inject(method = "kind", at = @At("HEAD"), cancellable = true, remap = false)
    private static void boogalooCore$noPymInFalls(Player player, CallbackInfoReturnable<PymHelmets.Kind> cir) {
        // A null kind stands for no helmet here; unsuppressed players reach the original method.
        if (FallsHeroSuppression.suppressedHere(player)) {
            cir.setReturnValue(null);
        }
    }
}
