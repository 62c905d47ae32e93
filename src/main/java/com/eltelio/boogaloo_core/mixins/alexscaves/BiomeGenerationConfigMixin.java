/*
 * Adds the overworld and Elythia to the dimensions where two Alex's Caves biomes may generate,
 * each time that mod reloads its biome generation config. After reloadConfig returns, the shadowed
 * BIOMES map is read for the primordial caves and candy cavity keys. Each entry the
 * noise-condition accessor applies to gets its dimensions list rebuilt with both ids added.
 */
package com.eltelio.boogaloo_core.mixins.alexscaves;

import com.eltelio.boogaloo_core.worldgen.AlexsCavesBiomeKeys;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com/github/alexmodguy/alexscaves/server/config/BiomeGenerationConfig", remap = false)
abstract class BiomeGenerationConfigMixin {
	/**
	 * Dimension ids merged into each condition; they are added after whatever ids the config
	 * already lists.
	 */
	private static final List<String> OVERWORLD_AND_ELYTHIA = List.of(
		"minecraft:overworld",
		"antarchy:elythia");

	@Shadow
	@Final
	private static LinkedHashMap<ResourceKey<Biome>, Object> BIOMES;

	@Inject(method = "reloadConfig", at = @At("RETURN"))
	private static void boogalooCore$retargetAlexsCavesDimensions(CallbackInfo ci) {
		addElythia(BIOMES.get(AlexsCavesBiomeKeys.PRIMORDIAL_CAVES));
		addElythia(BIOMES.get(AlexsCavesBiomeKeys.CANDY_CAVITY));
	}

	private static void addElythia(Object condition) {
		// A missing key yields null, which fails instanceof just like any other condition type, so
		// such entries are left as they are.
		if (condition instanceof BiomeGenerationNoiseConditionAccessor accessor) {
			// Copying into a LinkedHashSet keeps the configured order and drops duplicates, so ids
			// already present or added by an earlier reload appear only once; List.copyOf then
			// stores an unmodifiable list.
			LinkedHashSet<String> dimensions = new LinkedHashSet<>(accessor.boogalooCore$getDimensions());
			dimensions.addAll(OVERWORLD_AND_ELYTHIA);
			accessor.boogalooCore$setDimensions(List.copyOf(dimensions));
		}
	}
}
