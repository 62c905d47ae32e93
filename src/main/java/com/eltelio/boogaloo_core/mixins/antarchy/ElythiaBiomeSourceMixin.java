/*
 * Replaces Antarchy cave biomes in Elythia with Alex's Caves biomes after Elythia's biome source
 * has picked a biome. Only moleworm caves and lush caves below a height cap are changed. A 2D
 * region noise then splits them: high values become candy cavity and the rest become primordial
 * caves, each only if the resolver returns a holder.
 */
package com.eltelio.boogaloo_core.mixins.antarchy;

import com.eltelio.boogaloo_core.worldgen.AntarchyBiomeKeys;
import com.eltelio.boogaloo_core.worldgen.BoogalooAlexsCavesBiomeResolver;
import com.eltelio.boogaloo_core.worldgen.BoogalooBiomeNoise;

import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "com/eltelio/antarchy/content/worldgen/elythia/ElythiaBiomeSource", remap = false)
abstract class ElythiaBiomeSourceMixin {
	/**
	 * Quart positions are block positions shifted right by two, so this is 18. Quart y 18 covers
	 * blocks 72 to 75, and anything from block 76 up keeps its biome.
	 */
	private static final int ALEXS_CAVES_MAX_QUART_Y = QuartPos.fromBlock(72);

	@Inject(method = "getNoiseBiome", at = @At("RETURN"), cancellable = true)
	private void boogalooCore$injectAlexsCaves(
		int x,
		int y,
		int z,
		Climate.Sampler sampler,
		CallbackInfoReturnable<Holder<Biome>> cir
	) {
		Holder<Biome> biome = cir.getReturnValue();
		if (!biome.is(AntarchyBiomeKeys.MOLEWORM_CAVES) && !biome.is(AntarchyBiomeKeys.ELYTHIA_LUSH_CAVES)) {
			return;
		}

		if (y > ALEXS_CAVES_MAX_QUART_Y) {
			return;
		}

		// The sample depends only on x and z, so a column gets the same choice at every height
		// under the cap.
		double region = BoogalooBiomeNoise.sampleRegion(x, z, 0x54, 0x1F, 0xC5, -0x71, 0.78D);
		// If candy cavity cannot be resolved, the original biome is kept and primordial caves is
		// not used as a fallback.
		if (region >= 0.62D) {
			Holder<Biome> candyCavity = BoogalooAlexsCavesBiomeResolver.elythiaCandyCavity();
			if (candyCavity != null) {
				cir.setReturnValue(candyCavity);
			}
			return;
		}

		// Reached only for region values below 0.62; a null holder again leaves the original biome
		// in place.
		Holder<Biome> primordialCaves = BoogalooAlexsCavesBiomeResolver.elythiaPrimordialCaves();
		if (primordialCaves != null) {
			cir.setReturnValue(primordialCaves);
		}
	}
}
