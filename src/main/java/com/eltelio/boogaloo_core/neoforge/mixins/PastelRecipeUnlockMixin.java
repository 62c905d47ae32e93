/*
 * Makes the gated-recipe interface's player-craft check return true by injecting a default-method
 * handler at its head, so no gating rule in that method is consulted.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets every player craft Pastel's gated recipes: the player-craft check always passes.
 */
@Pseudo
@Mixin(targets = "earth/terrarium/pastel/api/recipe/GatedRecipe", remap = false)
public interface PastelRecipeUnlockMixin {

    /**
     * The mixin is an interface because its target is one, and the handler is a default method so
     * it can be merged into that interface's canPlayerCraft.
     */
    @Inject(method = "canPlayerCraft", at = @At("HEAD"), cancellable = true, remap = false)
    default void boogalooCore$allowPastelRecipe(Player player, CallbackInfoReturnable<Boolean> callback) {
        // Cancels before the original body runs. Implementations that override canPlayerCraft have
        // their own bodies, so this injection does not reach them.
        callback.setReturnValue(true);
    }
}
