/*
 * Overrides the display name that MTS pack items report, but only for the item registered as
 * mts.wrench. Every other item keeps the name getItemName computed.
 */
package com.eltelio.boogaloo_core.mixins.mts;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "minecrafttransportsimulator/items/components/AItemPack", remap = false)
public abstract class MtsWrenchNameMixin {
	@Shadow(remap = false)
	public abstract String getRegistrationName();

	@Inject(method = "getItemName", at = @At("RETURN"), cancellable = true, remap = false)
	private void boogalooCore$renameWrench(CallbackInfoReturnable<String> callback) {
		// Comparing from the constant side means a null registration name just falls through.
		if ("mts.wrench".equals(this.getRegistrationName())) {
			callback.setReturnValue("Automobile Wrench");
		}
	}
}
