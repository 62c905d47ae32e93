/*
 * Guards the hurt method of Immersive Vehicles' builder entity. A HEAD injection reads the
 * shadowed interactAttackBoxes field and, while it is null, ends hurt with false. Once the field
 * is set, hurt runs unmodified.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import mcinterface1211.WrapperAABBCollective;

import net.minecraft.world.damagesource.DamageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * While Immersive Vehicles' {@code interactAttackBoxes} is still null, the building entity takes
 * no damage instead of dereferencing the unset field.
 */
@Pseudo
@Mixin(targets = "mcinterface1211/BuilderEntityExisting", remap = false)
public abstract class ImmersiveVehiclesEarlyHurtMixin {

	@Shadow(remap = false)
	private WrapperAABBCollective interactAttackBoxes;

	@Inject(method = "hurt", at = @At("HEAD"), cancellable = true, remap = false)
	private void boogalooCore$skipBeforeFirstTick(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
		if (this.interactAttackBoxes == null) {
			// Returning false skips the original body and reports the damage as not applied.
			cir.setReturnValue(false);
		}
	}

}
