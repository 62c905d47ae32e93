/*
 * Looks up biome holders by key in a registry access that must first be stored through
 * setRegistryAccess. Each public method passes one fixed key, taken from the integrated_boogaloo
 * or the alexscaves key class, to a single lookup that returns null instead of failing.
 */
package com.eltelio.boogaloo_core.worldgen;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

public final class BoogalooAlexsCavesBiomeResolver {
	/**
	 * Volatile, so a value stored by one thread is seen by threads that later run the lookups.
	 */
	private static volatile RegistryAccess registryAccess;

	private BoogalooAlexsCavesBiomeResolver() {
	}

	public static void setRegistryAccess(RegistryAccess access) {
		registryAccess = access;
	}

	public static Holder<Biome> thoraxisMagneticCaves() {
		return find(BoogalooAlexsCavesBiomeKeys.THORAXIS_MAGNETIC_CAVES);
	}

	public static Holder<Biome> elythiaPrimordialCaves() {
		return find(AlexsCavesBiomeKeys.PRIMORDIAL_CAVES);
	}

	public static Holder<Biome> elythiaCandyCavity() {
		return find(AlexsCavesBiomeKeys.CANDY_CAVITY);
	}

	public static Holder<Biome> cavarynToxicCaves() {
		return find(BoogalooAlexsCavesBiomeKeys.CAVARYN_TOXIC_CAVES);
	}

	public static Holder<Biome> cavarynForlornHollows() {
		return find(BoogalooAlexsCavesBiomeKeys.CAVARYN_FORLORN_HOLLOWS);
	}

	private static Holder<Biome> find(ResourceKey<Biome> key) {
		// Read once into a local, so the null check and the lookup see the same value even if a
		// new access is stored in between.
		RegistryAccess access = registryAccess;
		if (access == null) {
			return null;
		}
		// Returns null when this access has no biome registry or the registry has no entry for the
		// key, so callers must check for null.
		return access.registry(Registries.BIOME).flatMap(registry -> registry.getHolder(key)).orElse(null);
	}
}
