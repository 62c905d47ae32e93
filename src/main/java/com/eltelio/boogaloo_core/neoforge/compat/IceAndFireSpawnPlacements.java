/*
 * A single mod-bus handler walks a fixed list of three entity ids. For each id that is registered,
 * it replaces the mob's placement with ground placement and a predicate combining difficulty,
 * light and standard mob checks.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

/**
 * Replaces the spawn placements of Ice and Fire's hydra, gorgon and death worm with
 * ground placement and the usual dark-monster spawn rules.
 */
@EventBusSubscriber(modid = "boogaloo_core", bus = EventBusSubscriber.Bus.MOD)
public final class IceAndFireSpawnPlacements {
    /**
     * All three entries share the same placement rule; adding an id here applies that rule
     * unchanged.
     */
    private static final List<ResourceLocation> DARK_GROUND_SPAWNERS = List.of(
            ResourceLocation.fromNamespaceAndPath("iceandfire", "hydra"),
            ResourceLocation.fromNamespaceAndPath("iceandfire", "gorgon"),
            ResourceLocation.fromNamespaceAndPath("iceandfire", "deathworm")
    );

    private IceAndFireSpawnPlacements() {
    }

    @SubscribeEvent
    public static void registerSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        // Predicate order: peaceful difficulty rejects first, then Monster.isDarkEnoughToSpawn
        // checks light, then Mob.checkMobSpawnRules applies the standard mob checks; all three
        // must pass.
        for (ResourceLocation entityId : DARK_GROUND_SPAWNERS) {
            // Ids missing from the registry are skipped; found types are cast to
            // EntityType<Monster> to match the generic signature of register.
            BuiltInRegistries.ENTITY_TYPE.getOptional(entityId).ifPresent(entityType -> event.register(
                    (EntityType<Monster>) entityType,
                    SpawnPlacementTypes.ON_GROUND,
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    (dynamicEntityType, level, spawnType, pos, random) ->
                            level.getDifficulty() != Difficulty.PEACEFUL
                                    && Monster.isDarkEnoughToSpawn(level, pos, random)
                                    && Mob.checkMobSpawnRules(dynamicEntityType, level, spawnType, pos, random),
                    RegisterSpawnPlacementsEvent.Operation.REPLACE
            ));
        }
    }
}
