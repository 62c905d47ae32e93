/*
 * Swaps part of Thoraxis's nightmare wastes for the Alex's Caves magnetic caves biome after
 * Thoraxis's biome source returns. The cheap key check and the resolver lookup come before the
 * noise sample. Only columns whose region noise reaches 0.8 are changed.
 */
package com.eltelio.boogaloo_core.mixins.antarchy;

import com.eltelio.boogaloo_core.worldgen.AntarchyBiomeKeys;
import com.eltelio.boogaloo_core.worldgen.BoogalooAlexsCavesBiomeResolver;
import com.eltelio.boogaloo_core.worldgen.BoogalooBiomeNoise;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "com/eltelio/antarchy/content/worldgen/thoraxis/ThoraxisBiomeSource", remap = false)
abstract class ThoraxisBiomeSourceMixin {
	@Inject(method = "getNoiseBiome", at = @At("RETURN"), cancellable = true)
	private void boogalooCore$injectMagneticCaves(
		int x,
		int y,
		int z,
		Climate.Sampler sampler,
		CallbackInfoReturnable<Holder<Biome>> cir
	) {
		Holder<Biome> biome = cir.getReturnValue();
		if (!biome.is(AntarchyBiomeKeys.NIGHTMARE_WASTES)) {
			return;
		}

		// When magnetic caves cannot be resolved, nightmare wastes stays everywhere and no noise
		// is sampled.
		Holder<Biome> magneticCaves = BoogalooAlexsCavesBiomeResolver.thoraxisMagneticCaves();
		if (magneticCaves == null) {
			return;
		}

		// Sampled from x and z alone, so a chosen column is magnetic caves at every height where
		// nightmare wastes was returned.
		double magneticRegion = BoogalooBiomeNoise.sampleRegion(x, z, 0x30, 0x14, -0x95, 0xE9, 0.74D);
		if (magneticRegion >= 0.8D) {
			cir.setReturnValue(magneticCaves);
		}
	}
}
