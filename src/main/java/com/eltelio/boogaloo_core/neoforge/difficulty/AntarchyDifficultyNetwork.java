/*
 * Registers both Antarchy payloads on the mod bus under protocol version "1": the sync payload
 * goes server to client, the select payload client to server. Both handlers pass their work to
 * enqueueWork, so the state they touch changes on the main thread rather than the network thread.
 */
package com.eltelio.boogaloo_core.neoforge.difficulty;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

@EventBusSubscriber(modid = "boogaloo_core", bus = EventBusSubscriber.Bus.MOD)
public final class AntarchyDifficultyNetwork {
    private AntarchyDifficultyNetwork() {
    }

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar("1")
                .playToClient(
                        AntarchySyncPayload.TYPE,
                        AntarchySyncPayload.STREAM_CODEC,
                        (payload, context) -> context.enqueueWork(() -> AntarchyClient.sync(payload.active()))
                )
                .playToServer(
                        AntarchySelectPayload.TYPE,
                        AntarchySelectPayload.STREAM_CODEC,
                        (payload, context) -> context.enqueueWork(() -> {
                            // Select payloads whose context carries no ServerPlayer are dropped
                            // here.
                            if (context.player() instanceof ServerPlayer player) {
                                AntarchyDifficulty.handleSelect(player, payload);
                            }
                        })
                );
    }
}
