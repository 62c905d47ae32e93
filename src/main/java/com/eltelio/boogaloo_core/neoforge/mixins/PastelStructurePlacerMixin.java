/*
 * Replaces the creative-mode test inside the structure placer's useOn with true, so the item works
 * for any player. After useOn returns, one item is taken from the stack in hand when the result
 * was CONSUME and the user is a non-creative player. The two parts work together: without the
 * return hook, survival players could place structures without using up the item.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets Pastel's structure placer be used outside Creative; a successful use by a non-creative player
 * consumes one placer.
 */
@Pseudo
@Mixin(targets = "earth/terrarium/pastel/items/StructurePlacerItem", remap = false)
public abstract class PastelStructurePlacerMixin {

    /**
     * With no ordinal given, every isCreative call inside useOn is redirected, so each creative
     * gate in that method passes.
     */
    @Redirect(
        method = "useOn",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/entity/player/Player;isCreative()Z"
        ),
        remap = false
    )
    private boolean boogalooCore$allowSurvivalPlacement(Player player) {
        return true;
    }

    @Inject(method = "useOn", at = @At("RETURN"), remap = false)
    private void boogalooCore$consumePlacer(UseOnContext context, CallbackInfoReturnable<InteractionResult> callback) {
        Player player = context.getPlayer();
        // Only a CONSUME result counts as a placement here. The real isCreative is called again
        // because the redirect applies only inside useOn's own code, not in this handler. A null
        // player never shrinks the stack.
        if (callback.getReturnValue() == InteractionResult.CONSUME && player != null && !player.isCreative()) {
            context.getItemInHand().shrink(1);
        }
    }
}
