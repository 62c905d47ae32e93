/*
 * One mod-bus handler runs three passes of the same helper, each pairing a namespace and a list of
 * entity paths with a placement type. Gigeresque ground mobs and witchery mobs are placed on the
 * ground, and two gigeresque aquatic mobs are placed in water.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

/**
 * Registers spawn placements for Gigeresque and Witchery mobs, replacing any
 * existing rule with a placement type and an always-true predicate.
 */
@EventBusSubscriber(modid = "boogaloo_core", bus = EventBusSubscriber.Bus.MOD)
public final class GigeresqueSpawnPlacements {
    /**
     * Paths under the gigeresque namespace that get ON_GROUND placement.
     */
    private static final List<String> GROUND_MOBS = List.of(
            "alien",
            "baphomorph",
            "chestburster",
            "draconictemplebeast",
            "facehugger",
            "hammerpede",
            "hell_burster",
            "hellmorph_runner",
            "moonlighthorrortemplebeast",
            "neoburster",
            "neomorph",
            "neomorph_adolescent",
            "popper",
            "ravenoustemplebeast",
            "runner_alien",
            "runnerburster",
            "spitter",
            "stalker"
    );

    /**
     * Gigeresque paths that get IN_WATER placement instead.
     */
    private static final List<String> WATER_MOBS = List.of(
            "aquatic_alien",
            "aquatic_chestburster"
    );

    /**
     * Paths under the witchery namespace, also placed ON_GROUND.
     */
    private static final List<String> WITCHERY_GROUND_MOBS = List.of(
            "demon",
            "imp",
            "nightmare",
            "parasitic_louse"
    );

    private GigeresqueSpawnPlacements() {
    }

    @SubscribeEvent
    public static void registerSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        register(event, "gigeresque", GROUND_MOBS, SpawnPlacementTypes.ON_GROUND);
        register(event, "gigeresque", WATER_MOBS, SpawnPlacementTypes.IN_WATER);
        register(event, "witchery", WITCHERY_GROUND_MOBS, SpawnPlacementTypes.ON_GROUND);
    }

    /**
     * Each registered type uses the MOTION_BLOCKING_NO_LEAVES heightmap, which ignores leaves when
     * locating the surface, and a predicate that accepts every position.
     */
    private static void register(RegisterSpawnPlacementsEvent event, String namespace, List<String> paths, SpawnPlacementType placementType) {
        for (String path : paths) {
            // getOptional yields nothing for an id that is not in the entity registry, so a mob
            // whose mod is absent is skipped rather than failing registration; REPLACE discards
            // whatever placement was registered earlier for a found type.
            BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.fromNamespaceAndPath(namespace, path))
                    .ifPresent(entityType -> event.register(
                            entityType,
                            placementType,
                            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                            (type, level, spawnType, pos, random) -> true,
                            RegisterSpawnPlacementsEvent.Operation.REPLACE
                    ));
        }
    }
}
