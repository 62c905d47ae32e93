/*
 * On the client mod bus, adds BlueLib's client resource cache reload as a resource reload
 * listener, but only when the bluelib mod is loaded.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;

import software.bluelib.loader.cache.ResourceCache;

/**
 * Client-only and on the mod bus, which is where the reload-listener registration event fires.
 */
@EventBusSubscriber(modid = "boogaloo_core", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class BlueLibClientReloadListener {
    private BlueLibClientReloadListener() {
    }

    @SubscribeEvent
    public static void register(RegisterClientReloadListenersEvent event) {
        // BlueLib is optional; register its client cache reload only when it is present.
        if (ModList.get().isLoaded("bluelib")) {
            // The method reference itself is the listener, so BlueLib's client cache is reloaded
            // on each client resource reload.
            event.registerReloadListener(ResourceCache.Client::reload);
        }
    }
}
