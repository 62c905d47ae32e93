/*
 * Exposes the dimensions field of the Alex's Caves biome noise condition as a getter and setter.
 * @Mutable lets the setter assign the field even where it is declared final.
 */
package com.eltelio.boogaloo_core.mixins.alexscaves;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(targets = "com/github/alexmodguy/alexscaves/server/config/BiomeGenerationNoiseCondition", remap = false)
public interface BiomeGenerationNoiseConditionAccessor {
	@Accessor("dimensions")
	List<String> boogalooCore$getDimensions();

	@Mutable
	@Accessor("dimensions")
	void boogalooCore$setDimensions(List<String> dimensions);
}
