/*
 * Registers renderers for the three watching mob types when the client-side mod bus asks for
 * entity renderers. They are the same three types that receive attribute sets on the common side.
 */
package com.eltelio.boogaloo_core.neoforge.watching;

import com.eltelio.boogaloo_core.neoforge.watching.falls.HerobrineBossRenderer;
import com.eltelio.boogaloo_core.neoforge.watching.falls.HerobrineDoppelgangerRenderer;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Client wiring for the watching mobs: registers their renderers on the client only.
 */
@EventBusSubscriber(modid = "boogaloo_core", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class WatchingClientRegistration {
    private WatchingClientRegistration() {}

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each renderer is passed as a constructor reference, so the event builds it later with
        // its own rendering context rather than here.
        event.registerEntityRenderer(WatchingEntities.APPARITION.get(), WatchingRenderer::new);
        event.registerEntityRenderer(WatchingEntities.HEROBRINE.get(), HerobrineBossRenderer::new);
        event.registerEntityRenderer(WatchingEntities.DOPPELGANGER.get(), HerobrineDoppelgangerRenderer::new);
    }
}
