/*
 * Registers two world-generation features under the boogaloo_core namespace through one deferred
 * register. register attaches that register to the mod event bus, so the feature objects are built
 * only when the feature registry fills. Both features take no configuration.
 */
package com.eltelio.boogaloo_core.neoforge.registry;

import com.eltelio.boogaloo_core.neoforge.worldgen.CavarynBroodstoneDriedSpawnEggFeature;
import com.eltelio.boogaloo_core.neoforge.worldgen.CavarynDriedSpawnEggFeature;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class BoogalooWorldgenNeoForge {
	/**
	 * Keyed to the vanilla feature registry, so entries get ids such as
	 * boogaloo_core:cavaryn_dried_spawn_egg.
	 */
	private static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(BuiltInRegistries.FEATURE, "boogaloo_core");

	public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> CAVARYN_DRIED_SPAWN_EGG = FEATURES.register(
			"cavaryn_dried_spawn_egg",
			() -> new CavarynDriedSpawnEggFeature(NoneFeatureConfiguration.CODEC)
	);

	public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> CAVARYN_BROODSTONE_DRIED_SPAWN_EGG = FEATURES.register(
			"cavaryn_broodstone_dried_spawn_egg",
			() -> new CavarynBroodstoneDriedSpawnEggFeature(NoneFeatureConfiguration.CODEC)
	);

	private BoogalooWorldgenNeoForge() {
	}

	/**
	 * Must run during mod construction, before the registry events fire; until then the holders
	 * above cannot resolve.
	 */
	public static void register(IEventBus modEventBus) {
		FEATURES.register(modEventBus);
	}
}
