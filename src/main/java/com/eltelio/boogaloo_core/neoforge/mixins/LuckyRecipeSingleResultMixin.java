/*
 * Adjusts the stack returned by LuckyRecipe.craft after the original method has produced it,
 * leaving counts of 0 or 1 as they are.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Lucky recipes always craft a single item.
@Pseudo
@Mixin(targets = "dev/creoii/luckyblock/recipe/LuckyRecipe", remap = false)
public abstract class LuckyRecipeSingleResultMixin {
    @Inject(method = "craft", at = @At("RETURN"), cancellable = true, remap = false)
    private void boogalooCore$singleResult(CraftingInput input, HolderLookup.Provider registries, CallbackInfoReturnable<ItemStack> cir) {
        ItemStack result = cir.getReturnValue();
        // Example: a result of 4 is replaced by a copy with count 1. copyWithCount builds a new
        // stack, so the returned stack itself is not modified.
        if (result.getCount() > 1) {
            cir.setReturnValue(result.copyWithCount(1));
        }
    }
}
