/*
 * Registers the jump packet on the mod event bus as client-to-server under protocol version "1".
 * Each received packet is queued onto the main server thread, and there its flag is passed to
 * handleJump, but only for a server player and only when TravelersBackpackCompat.isLoaded()
 * returns true.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

@EventBusSubscriber(modid = "boogaloo_core", bus = EventBusSubscriber.Bus.MOD)
public final class TravelersBackpackNetwork {
    private TravelersBackpackNetwork() {}

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar("1").playToServer(TravelersBackpackJumpPayload.TYPE, TravelersBackpackJumpPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    if (context.player() instanceof ServerPlayer player && TravelersBackpackCompat.isLoaded()) {
                        TravelersBackpackAbilities.handleJump(player, payload.down());
                    }
                }));
    }
}
