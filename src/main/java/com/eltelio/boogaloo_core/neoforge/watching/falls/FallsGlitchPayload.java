/*
 * Network message asking one client to play the glitch screen effect for a number of client ticks;
 * the client ignores it while another effect is on screen.
 */
package com.eltelio.boogaloo_core.neoforge.watching.falls;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** A one-shot glitch post effect on the client, lasting the given ticks. */
public record FallsGlitchPayload(int ticks) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<FallsGlitchPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("boogaloo_core", "falls_glitch"));
    /**
     * The tick count is the only field, sent as a var-int, so counts under 128 take a single byte.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, FallsGlitchPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, FallsGlitchPayload::ticks,
            FallsGlitchPayload::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
