/*
 * Registers three entity types in the boogaloo_core namespace through one deferred register. The
 * holders resolve only after register has attached that register to the mod event bus. The
 * apparition uses the MISC category and the two Herobrine types use MONSTER.
 */
package com.eltelio.boogaloo_core.neoforge.watching;

import com.eltelio.boogaloo_core.neoforge.watching.falls.HerobrineBoss;
import com.eltelio.boogaloo_core.neoforge.watching.falls.HerobrineDoppelganger;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class WatchingEntities {
    private static final DeferredRegister<EntityType<?>> TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "boogaloo_core");

    /**
     * Player-sized hitbox, tracked by clients within 8 chunks, with position updates sent every 2
     * ticks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<WatchingEntity>> APPARITION =
            TYPES.register("watching_apparition", () -> EntityType.Builder.of(WatchingEntity::new, MobCategory.MISC)
                    .sized(0.6F, 1.8F)
                    .clientTrackingRange(8)
                    .updateInterval(2)
                    .build("watching_apparition"));

    /**
     * Unlike the doppelganger, the boss is fire-immune.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<HerobrineBoss>> HEROBRINE =
            TYPES.register("herobrine", () -> EntityType.Builder.of(HerobrineBoss::new, MobCategory.MONSTER)
                    .sized(0.6F, 1.8F)
                    .fireImmune()
                    .clientTrackingRange(10)
                    .build("herobrine"));

    public static final DeferredHolder<EntityType<?>, EntityType<HerobrineDoppelganger>> DOPPELGANGER =
            TYPES.register("herobrine_doppelganger", () -> EntityType.Builder.of(HerobrineDoppelganger::new, MobCategory.MONSTER)
                    .sized(0.6F, 1.8F)
                    .clientTrackingRange(10)
                    .build("herobrine_doppelganger"));

    private WatchingEntities() {}

    /**
     * Must be given the mod event bus during mod construction, before any holder's get() is used.
     */
    public static void register(IEventBus bus) {
        TYPES.register(bus);
    }
}
