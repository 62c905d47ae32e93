/*
 * Supplies the attribute sets for the three watching mob types when the mod-bus attribute-creation
 * event fires. Each set is built from that mob class's own static attributes() builder, and the
 * same three entity types get renderers in the client registration class.
 */
package com.eltelio.boogaloo_core.neoforge.watching;

import com.eltelio.boogaloo_core.neoforge.watching.falls.HerobrineBoss;
import com.eltelio.boogaloo_core.neoforge.watching.falls.HerobrineDoppelganger;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

/** Living attributes of the watching mobs. */
@EventBusSubscriber(modid = "boogaloo_core", bus = EventBusSubscriber.Bus.MOD)
public final class WatchingAttributes {
    private WatchingAttributes() {}

    @SubscribeEvent
    public static void create(EntityAttributeCreationEvent event) {
        // Each entity type is paired with the builder from its own class; a type left out here
        // would have no attribute set.
        event.put(WatchingEntities.APPARITION.get(), WatchingEntity.attributes().build());
        event.put(WatchingEntities.HEROBRINE.get(), HerobrineBoss.attributes().build());
        event.put(WatchingEntities.DOPPELGANGER.get(), HerobrineDoppelganger.attributes().build());
    }
}
