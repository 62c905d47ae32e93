/*
 * Overrides the description ID of DragonEggItem after the original computes it. The returned key
 * is replaced with one built from the egg's type name.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.iafenvoy.iceandfire.item.DragonEggItem;

import java.util.Locale;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Gives every dragon egg the translation key of its species.
 */
@Mixin(value = DragonEggItem.class, remap = false)
public abstract class IafDragonEggNameMixin {

	@Inject(method = "getDescriptionId()Ljava/lang/String;", at = @At("RETURN"), cancellable = true)
	private void boogalooCore$speciesName(CallbackInfoReturnable<String> cir) {
		// The cast through Object is required because the mixin class is not a DragonEggItem at
		// compile time.
		DragonEggItem self = (DragonEggItem) (Object) this;
		// The original value is discarded. A type name "Example" gives
		// item.iceandfire.dragonegg.example, and Locale.ROOT keeps the lower-casing independent of
		// the system locale.
		cir.setReturnValue("item.iceandfire.dragonegg." + self.type.getName().toLowerCase(Locale.ROOT));
	}

}
