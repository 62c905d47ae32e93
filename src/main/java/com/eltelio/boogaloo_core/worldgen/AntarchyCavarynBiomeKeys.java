/*
 * Holds two antarchy biome keys; MOLEWORM_CAVES names the same id, antarchy:moleworm_caves, as the
 * constant of that name in AntarchyBiomeKeys.
 */
package com.eltelio.boogaloo_core.worldgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class AntarchyCavarynBiomeKeys {
	public static final ResourceKey<Biome> CAVARYN = key("cavaryn");
	public static final ResourceKey<Biome> MOLEWORM_CAVES = key("moleworm_caves");

	private AntarchyCavarynBiomeKeys() {
	}

	private static ResourceKey<Biome> key(String path) {
		return ResourceKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("antarchy", path));
	}
}
