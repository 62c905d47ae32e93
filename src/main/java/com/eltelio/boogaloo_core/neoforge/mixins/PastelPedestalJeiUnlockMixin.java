/*
 * Injects at the head of the pedestal category's unlock check in the Pastel JEI plugin. When the
 * shared recipe-viewer setting asks for all recipes, the check answers true without running its
 * own body; otherwise the original result stands.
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
 * Reports Pastel's pedestal recipes as unlocked in JEI when the config asks for every recipe to be
 * shown.
 */
@Pseudo
@Mixin(targets = "thelm/pasteljei/recipe/category/PedestalRecipeCategory", remap = false)
public abstract class PastelPedestalJeiUnlockMixin {

    /**
     * With remap = false the method name and descriptor are used literally, so they must match the
     * target's one-argument boolean method exactly.
     */
    @Inject(method = "isUnlocked(Lnet/minecraft/world/item/crafting/RecipeHolder;)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private void boogalooCore$showPedestalRecipesAsUnlocked(RecipeHolder<?> recipe, CallbackInfoReturnable<Boolean> callback) {
        if (PastelRecipeViewerConfig.showAllRecipes()) {
            // Setting a return value cancels the method, so the category's own unlock logic is
            // skipped. When the setting is off, the callback is left alone.
            callback.setReturnValue(true);
        }
    }
}
