/*
 * Runs after MultiNoiseBiomeSource picks a biome at a position. Only the Cavaryn biome is changed:
 * horizontal and vertical noise samples are blended into one selector, and a high or low selector
 * swaps in one of two resolved replacement biomes, while the middle band keeps Cavaryn.
 */
package com.eltelio.boogaloo_core.mixins;

import com.eltelio.boogaloo_core.worldgen.AntarchyCavarynBiomeKeys;
import com.eltelio.boogaloo_core.worldgen.BoogalooAlexsCavesBiomeResolver;
import com.eltelio.boogaloo_core.worldgen.BoogalooBiomeNoise;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MultiNoiseBiomeSource.class)
abstract class MultiNoiseBiomeSourceMixin {

    @Inject(
            method = "getNoiseBiome(IIILnet/minecraft/world/level/biome/Climate$Sampler;)Lnet/minecraft/core/Holder;",
            at = @At("RETURN"),
            cancellable = true)
    private void boogalooCore$injectCavarynAlexsCaves(
            int x,
            int y,
            int z,
            Climate.Sampler sampler,
            CallbackInfoReturnable<Holder<Biome>> cir) {
        Holder<Biome> biome = cir.getReturnValue();
        if (!isNativeCavarynBiome(biome)) {
            return;
        }

        // Sampling only starts once the biome is known to be Cavaryn, so other biomes pay no noise
        // cost.
        double region = BoogalooBiomeNoise.sampleRegion(x, z, 68, 29, 211, -157, 0.72D);
        double vertical = BoogalooBiomeNoise.sampleVertical(y, 10, 41, -17, 5, 0.55D);
        // Blend horizontal region noise with vertical noise.
        double selector = (region * 0.70D) + (vertical * 0.30D);

        Holder<Biome> toxicCaves = BoogalooAlexsCavesBiomeResolver.cavarynToxicCaves();
        Holder<Biome> forlornHollows = BoogalooAlexsCavesBiomeResolver.cavarynForlornHollows();
        // Example: region 0.8 and vertical 0.2 give 0.56 + 0.06 = 0.62, which is at least 0.57, so
        // the toxic biome is used. Values between 0.39 and 0.57, or a null resolver result, leave
        // the original biome.
        if (selector >= 0.57D && toxicCaves != null) {
            cir.setReturnValue(toxicCaves);
        } else if (selector <= 0.39D && forlornHollows != null) {
            cir.setReturnValue(forlornHollows);
        }
    }

    private static boolean isNativeCavarynBiome(Holder<Biome> biome) {
        return biome.is(AntarchyCavarynBiomeKeys.CAVARYN);
    }
}
