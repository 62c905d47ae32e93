package com.eltelio.boogaloo_core.neoforge.mixins;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Lets Dingot's dimension check in {@code use} treat the Antarchy dimensions elythia, cavaryn and
 * thoraxis as the overworld; every other comparison is unchanged.
 */
@Mixin(targets = "com/inventorypets/pets/petDingot", remap = false)
public abstract class InventoryPetsDingotAntarchyMixin {

	/**
	 * This redirects every String.equals call in use, so it must behave like equals except in the
	 * Antarchy case.
	 */
	@Redirect(
			method = "use",
			at = @At(
					value = "INVOKE",
					target = "Ljava/lang/String;equals(Ljava/lang/Object;)Z",
					remap = false
			),
			remap = false
	)
	private boolean boogaloo$includeAntarchyDimensionsInDingotSearch(String dimensionPath, Object comparedValue) {
		// The match is one-way: it applies only when the dimension path is compared against
		// "overworld".
		if ("overworld".equals(comparedValue)
				&& ("elythia".equals(dimensionPath)
						|| "cavaryn".equals(dimensionPath)
						|| "thoraxis".equals(dimensionPath))) {
			return true;
		}

		// Throws a NullPointerException on a null dimensionPath, the same as the original call
		// would.
		return dimensionPath.equals(comparedValue);
	}

}
