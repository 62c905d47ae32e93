/*
 * Holds keys for biomes in the integrated_boogaloo namespace, which the resolver looks up at
 * runtime. Each constant pairs that namespace with its path in the biome registry.
 */
package com.eltelio.boogaloo_core.worldgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class BoogalooAlexsCavesBiomeKeys {
	/**
	 * Shared by the key helper, so changing it renames all three biome ids at once.
	 */
	private static final String INTEGRATED_NAMESPACE = "integrated_boogaloo";

	public static final ResourceKey<Biome> THORAXIS_MAGNETIC_CAVES = key("thoraxis_magnetic_caves");
	public static final ResourceKey<Biome> CAVARYN_TOXIC_CAVES = key("cavaryn_toxic_caves");
	public static final ResourceKey<Biome> CAVARYN_FORLORN_HOLLOWS = key("cavaryn_forlorn_hollows");

	private BoogalooAlexsCavesBiomeKeys() {
	}

	private static ResourceKey<Biome> key(String path) {
		return ResourceKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath(INTEGRATED_NAMESPACE, path));
	}
}
