// Stand-in for NeoForge net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent: spawn placement rules,
// kept in the public registrations list.
package net.neoforged.neoforge.event.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import org.jetbrains.annotations.Nullable;

public class RegisterSpawnPlacementsEvent extends Event implements IModBusEvent {
    /** Stand-in state: every register call, in order. */
    public final List<Registration<?>> registrations = new ArrayList<>();

    public <T extends Entity> void register(EntityType<T> entityType, @Nullable SpawnPlacementType placementType,
            @Nullable Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        // The call is only recorded; NeoForge merges the predicate into the entity type's
        // placement according to the operation.
        registrations.add(new Registration<>(entityType, placementType, heightmap, predicate, operation));
    }

    public record Registration<T extends Entity>(EntityType<T> entityType, @Nullable SpawnPlacementType placementType,
            @Nullable Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
    }

    public enum Operation {
        REPLACE,
        OR,
        AND
    }
}
