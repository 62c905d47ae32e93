// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.SpawnPlacements: the spawn rules registered through NeoForge's
// RegisterSpawnPlacementsEvent, by entity type (the vanilla rules are not held).
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

public class SpawnPlacements {
    private static final Map<EntityType<?>, RegisterSpawnPlacementsEvent.Registration<?>> DATA_BY_TYPE = new HashMap<>();

    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> {
        boolean test(EntityType<T> entityType, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random);
    }

    public static SpawnPlacementType getPlacementType(EntityType<?> entityType) {
        RegisterSpawnPlacementsEvent.Registration<?> data = DATA_BY_TYPE.get(entityType);
        return data == null ? SpawnPlacementTypes.NO_RESTRICTIONS : data.placementType();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Entity> boolean checkSpawnRules(EntityType<T> entityType, ServerLevelAccessor level, MobSpawnType spawnType,
            BlockPos pos, RandomSource random) {
        RegisterSpawnPlacementsEvent.Registration<T> data = (RegisterSpawnPlacementsEvent.Registration<T>) DATA_BY_TYPE.get(entityType);
        return data == null || data.predicate().test(entityType, level, spawnType, pos, random);
    }

    /** NeoForge: posts RegisterSpawnPlacementsEvent after registration. Only REPLACE rules are kept: AND and OR would merge
     * with the vanilla rules, which the stand-in does not hold. */
    public static void fireSpawnPlacementEvent() {
        RegisterSpawnPlacementsEvent event = new RegisterSpawnPlacementsEvent();
        ModLoader.postEvent(event);
        event.registrations.stream().filter(r -> r.operation() == RegisterSpawnPlacementsEvent.Operation.REPLACE)
                .forEach(r -> DATA_BY_TYPE.put(r.entityType(), r));
    }
}
