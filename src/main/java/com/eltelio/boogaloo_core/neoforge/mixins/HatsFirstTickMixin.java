/*
 * Gates the Hats spawn handler's first-tick hook with a flag stored on each LivingEntity through
 * the HatsFirstTickState interface. The first call for an entity sets the flag and runs normally,
 * and every later call for the same entity is cancelled at its head.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.compat.HatsFirstTickState;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets Hats run its first-tick handling only once per entity; later calls are cancelled.
 */
@Pseudo
@Mixin(targets = "com/astryxion/hats/common/spawn/HatSpawnHandler", remap = false)
public abstract class HatsFirstTickMixin {

	@Inject(method = "onFirstTick", at = @At("HEAD"), cancellable = true, remap = false)
	private static void boogalooCore$onlyOncePerEntity(LivingEntity entity, CallbackInfo ci) {
		// The cast holds because HatsFirstTickStateMixin makes LivingEntity implement
		// HatsFirstTickState.
		HatsFirstTickState state = (HatsFirstTickState) entity;

		if (state.boogalooCore$hatsFirstTickDone()) {
			ci.cancel();
		} else {
			// The flag is set before Hats' own logic runs, so a call that re-enters during that
			// logic is already cancelled.
			state.boogalooCore$markHatsFirstTickDone();
		}
	}

}
