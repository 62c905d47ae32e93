/*
 * Holds keys for biomes in the antarchy namespace as constants, each made by the key helper when
 * the class loads. Creating a key only names an entry in the biome registry; whether that biome
 * exists is settled only where the key is later looked up.
 */
package com.eltelio.boogaloo_core.worldgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class AntarchyBiomeKeys {
	public static final ResourceKey<Biome> NIGHTMARE_WASTES = key("nightmare_wastes");
	public static final ResourceKey<Biome> DREAM_DUNES = key("dream_dunes");
	public static final ResourceKey<Biome> UMBRAL_HILLS = key("umbral_hills");
	public static final ResourceKey<Biome> MOLEWORM_CAVES = key("moleworm_caves");
	public static final ResourceKey<Biome> ELYTHIA_LUSH_CAVES = key("elythia_lush_caves");
	public static final ResourceKey<Biome> ELYTHIA_OCEAN = key("elythia_ocean");
	public static final ResourceKey<Biome> ELYTHIA_CORAL_SPIKES = key("elythia_coral_spikes");
	public static final ResourceKey<Biome> ELYTHIA_BEACH = key("elythia_beach");
	public static final ResourceKey<Biome> LUCID_POOLS = key("lucid_pools");
	public static final ResourceKey<Biome> CLOUD_SEA = key("cloud_sea");

	private AntarchyBiomeKeys() {
	}

	/**
	 * Turns a path such as "cloud_sea" into the biome-registry key antarchy:cloud_sea.
	 */
	private static ResourceKey<Biome> key(String path) {
		return ResourceKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("antarchy", path));
	}
}
