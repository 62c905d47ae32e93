package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.compat.PastelRecipeViewerConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes Pastel's EMI recipes report as unlocked when the recipe-viewer config says to show all
 * recipes. Each listed class overrides {@code isUnlocked}, so each is targeted. The targets are
 * soft ({@code @Pseudo}), so a missing class is skipped.
 */
@Pseudo
@Mixin(targets = {
        "earth/terrarium/pastel/compat/emi/PastelEmiRecipe",
        "earth/terrarium/pastel/compat/emi/GatedSpectrumEmiRecipe",
        "earth/terrarium/pastel/compat/emi/recipes/PedestalCraftingEmiRecipeGated",
        "earth/terrarium/pastel/compat/emi/recipes/PastelWorldInteractionRecipe",
        "earth/terrarium/pastel/compat/emi/recipes/PotionWorkshopReactingEmiRecipe"
}, remap = false)
public abstract class PastelEmiRecipeUnlockMixin {

    // Cancelling at HEAD skips Pastel's own unlock check only while the config flag is set;
    // otherwise the original logic runs.
    @Inject(method = "isUnlocked", at = @At("HEAD"), cancellable = true, remap = false)
    private void boogalooCore$showPastelRecipesAsUnlocked(CallbackInfoReturnable<Boolean> callback) {
        // Read on every call, so a config change takes effect without restarting.
        if (PastelRecipeViewerConfig.showAllRecipes()) {
            callback.setReturnValue(true);
        }
    }
}
