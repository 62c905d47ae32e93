/*
 * Makes TimeRewindManager.tryTimeLoop return false whenever InfinityKill.active() is true, checked
 * at the head of each call. No part of the original loop logic then runs; otherwise the method
 * proceeds unchanged.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.infinitycorndog.InfinityKill;
import com.eltelio.integrated_superheroes.gauntlet.TimeRewindManager;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Blocks the time loop while an Infinity Kill is active.
 */
@Mixin(value = TimeRewindManager.class, remap = false)
public abstract class InfinityCorndogTimeLoopMixin {

	@Inject(method = "tryTimeLoop", at = @At("HEAD"), cancellable = true, remap = false)
	private static void boogalooCore$noLoop(ServerPlayer player, CallbackInfoReturnable<Boolean> cir) {
		if (InfinityKill.active()) {
			// The player argument is not consulted. Any player is refused while the kill is
			// active.
			cir.setReturnValue(false);
		}
	}

}
