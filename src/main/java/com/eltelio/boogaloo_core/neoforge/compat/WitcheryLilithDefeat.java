/*
 * Runs on every living entity's post-tick on the server and narrows down to Lilith through
 * progressively costlier checks before touching persistent data. Once the flag is written, that
 * entity never reaches the award call again, even if its health stays at or below 1.0.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import com.eltelio.integrated_superheroes.villain.Villains;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

// Awards the Lilith defeat advancement to nearby players once her health reads 1.0 or less,
// checked every 10 ticks. A PersistentData flag makes it fire only once per Lilith.
@EventBusSubscriber(modid = "boogaloo_core", bus = EventBusSubscriber.Bus.GAME)
public final class WitcheryLilithDefeat {
    /**
     * Key in the entity's persistent data; that data is saved with the entity, so the once-only
     * flag survives reloads.
     */
    private static final String AWARDED = "boogaloo_core_lilith_defeat_awarded";

    private WitcheryLilithDefeat() {}

    @SubscribeEvent
    public static void onTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof LivingEntity lilith) || !(lilith.level() instanceof ServerLevel level)) {
            return;
        }
        // Cheap tick-count and health tests run before the type lookup; e.g. health 0.5 on tick 40
        // goes on to the type check, while health 1.5 or tick 41 returns here.
        if (lilith.tickCount % 10 != 0 || lilith.getHealth() > 1.0F || !Villains.isType(lilith, "witchery:lilith")) {
            return;
        }
        if (lilith.getPersistentData().getBoolean(AWARDED)) {
            return;
        }
        lilith.getPersistentData().putBoolean(AWARDED, true);
        Villains.awardNear(level, lilith.position(), ResourceLocation.fromNamespaceAndPath("boogaloo_core", "witchcraft/lilith_defeated"));
    }
}
