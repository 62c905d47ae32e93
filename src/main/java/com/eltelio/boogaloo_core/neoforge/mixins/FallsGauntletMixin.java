/*
 * Makes the gauntlet lookup return an empty stack for players whose position FallsHeroSuppression
 * marks as suppressed, so callers see no gauntlet equipped.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.compat.FallsHeroSuppression;
import com.eltelio.integrated_superheroes.gauntlet.InfinityGauntletStones;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = InfinityGauntletStones.class, remap = false)
public abstract class FallsGauntletMixin {

    @Inject(method = "equippedGauntlet", at = @At("HEAD"), cancellable = true, remap = false)
    private static void boogalooCore$noGauntletInFalls(Player player, CallbackInfoReturnable<ItemStack> cir) {
        // Unsuppressed players fall through to the original lookup.
        if (FallsHeroSuppression.suppressedHere(player)) {
            cir.setReturnValue(ItemStack.EMPTY);
        }
    }
}
