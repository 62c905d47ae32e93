/*
 * Forces the pedestal recipe's player-craft check to pass by returning true at the head of the
 * method, before the recipe's own test of the given player runs.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets every player craft Pastel's pedestal recipes, skipping the per-recipe player check.
 */
@Pseudo
@Mixin(targets = "earth/terrarium/pastel/recipe/pedestal/PedestalRecipe", remap = false)
public abstract class PastelPedestalRecipeUnlockMixin {

    @Inject(method = "canPlayerCraft", at = @At("HEAD"), cancellable = true, remap = false)
    private void boogalooCore$allowPedestalRecipe(Player player, CallbackInfoReturnable<Boolean> callback) {
        // Unconditional: the player argument is never read, even when null, and the original body
        // never runs.
        callback.setReturnValue(true);
    }
}
