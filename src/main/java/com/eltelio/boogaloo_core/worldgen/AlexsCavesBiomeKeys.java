/*
 * Holds keys for biomes in the alexscaves namespace, one constant per biome path, each built by
 * the shared key helper when the class loads. A key only names a biome; nothing here checks that
 * the biome is registered.
 */
package com.eltelio.boogaloo_core.worldgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class AlexsCavesBiomeKeys {
	public static final ResourceKey<Biome> MAGNETIC_CAVES = key("magnetic_caves");
	public static final ResourceKey<Biome> PRIMORDIAL_CAVES = key("primordial_caves");
	public static final ResourceKey<Biome> TOXIC_CAVES = key("toxic_caves");
	public static final ResourceKey<Biome> ABYSSAL_CHASM = key("abyssal_chasm");
	public static final ResourceKey<Biome> FORLORN_HOLLOWS = key("forlorn_hollows");
	public static final ResourceKey<Biome> CANDY_CAVITY = key("candy_cavity");

	private AlexsCavesBiomeKeys() {
	}

	/**
	 * Pairs the alexscaves namespace with the path in the biome registry, so "toxic_caves" becomes
	 * alexscaves:toxic_caves.
	 */
	private static ResourceKey<Biome> key(String path) {
		return ResourceKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("alexscaves", path));
	}
}
