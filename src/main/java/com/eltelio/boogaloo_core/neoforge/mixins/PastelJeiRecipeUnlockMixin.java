/*
 * When the Pastel recipe viewer config asks to show all recipes, forces the gated JEI recipe
 * category's unlock check to return true before its own logic runs. Otherwise the original check
 * proceeds.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.compat.PastelRecipeViewerConfig;

import net.minecraft.world.item.crafting.RecipeHolder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Pseudo lets the mixin be skipped quietly when this JEI category class is absent.
 */
@Pseudo
@Mixin(targets = "thelm/pasteljei/recipe/category/AbstractGatedRecipeCategory", remap = false)
public abstract class PastelJeiRecipeUnlockMixin {
    @Inject(method = "isUnlocked(Lnet/minecraft/world/item/crafting/RecipeHolder;)Z",
            at = @At("HEAD"), cancellable = true, remap = false)
    private void boogalooCore$showPastelRecipesAsUnlocked(RecipeHolder<?> recipe, CallbackInfoReturnable<Boolean> callback) {
        // Setting a return value cancels the original method, so gating is bypassed entirely.
        if (PastelRecipeViewerConfig.showAllRecipes()) {
            callback.setReturnValue(true);
        }
    }
}
