/*
 * Registers the two client-bound Falls payloads and offers server-side helpers that send them.
 */
package com.eltelio.boogaloo_core.neoforge.watching.falls;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Subscribes on the mod bus, where payload registration is posted.
 */
@EventBusSubscriber(modid = "boogaloo_core", bus = EventBusSubscriber.Bus.MOD)
public final class FallsNetwork {
    private FallsNetwork() {}

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // Handlers pass their work to the client's main thread through enqueueWork, since the echo
        // set and renderer are used there.
        event.registrar("1")
                .playToClient(FallsEchoPayload.TYPE, FallsEchoPayload.STREAM_CODEC,
                        (payload, context) -> context.enqueueWork(() -> FallsEchoClient.set(payload)))
                .playToClient(FallsGlitchPayload.TYPE, FallsGlitchPayload.STREAM_CODEC,
                        (payload, context) -> context.enqueueWork(() -> FallsEchoClient.glitch(payload.ticks())));
    }

    /** Send a glitch effect to one player. */
    public static void glitch(ServerPlayer player, int ticks) {
        PacketDistributor.sendToPlayer(player, new FallsGlitchPayload(ticks));
    }

    /** Push an echo's add/drop to every player in the level. */
    public static void echo(ServerLevel level, int entityId, boolean active) {
        FallsEchoPayload payload = new FallsEchoPayload(entityId, active);
        // Only players currently in this level are sent the change.
        for (ServerPlayer player : level.players()) {
            PacketDistributor.sendToPlayer(player, payload);
        }
    }
}
