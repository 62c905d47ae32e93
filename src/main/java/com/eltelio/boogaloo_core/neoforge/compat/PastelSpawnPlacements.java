/*
 * Hooks the mod-bus spawn placement registration for a single Pastel entity. The entity spawns on
 * the ground, its position is taken from the heightmap that ignores leaves, and it uses the
 * vanilla animal spawn check.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

/**
 * Registers a ground spawn placement with the vanilla animal spawn rules for
 * Pastel's egg-laying Wooly Pig, replacing any placement already registered.
 */
@EventBusSubscriber(modid = "boogaloo_core", bus = EventBusSubscriber.Bus.MOD)
public final class PastelSpawnPlacements {
    private static final ResourceLocation WOOLY_PIG =
            ResourceLocation.fromNamespaceAndPath("pastel", "egg_laying_wooly_pig");

    private PastelSpawnPlacements() {
    }

    @SubscribeEvent
    public static void registerSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        // Nothing is registered when the entity type is absent from the registry. The cast assumes
        // the registered type produces an Animal.
        BuiltInRegistries.ENTITY_TYPE.getOptional(WOOLY_PIG).ifPresent(type -> event.register(
                (EntityType<Animal>) type,
                SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Animal::checkAnimalSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.REPLACE));
    }
}
