/*
 * Hands the server's registry access to the Alex's Caves biome resolver as the server is about to
 * start, so the resolver can look up registries.
 */
package com.eltelio.boogaloo_core.neoforge.worldgen;

import com.eltelio.boogaloo_core.worldgen.BoogalooAlexsCavesBiomeResolver;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

public final class AlexsCavesRegistryAccessListener {

    private AlexsCavesRegistryAccessListener() {
    }

    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        BoogalooAlexsCavesBiomeResolver.setRegistryAccess(event.getServer().registryAccess());
    }
}
