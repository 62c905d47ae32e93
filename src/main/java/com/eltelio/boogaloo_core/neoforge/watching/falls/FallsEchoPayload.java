/*
 * Network message telling clients that an entity id has become, or stopped being, an echo;
 * FallsNetwork sends it to every player in a level and the client applies it to its echo set.
 */
package com.eltelio.boogaloo_core.neoforge.watching.falls;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * An echo entity being added to or dropped from the client's echo set.
 */
public record FallsEchoPayload(int entityId, boolean active) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<FallsEchoPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("boogaloo_core", "falls_echo"));
    /**
     * Writes the id as a var-int, then the flag as one boolean; decoding reads them back in the
     * same order into the constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, FallsEchoPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, FallsEchoPayload::entityId,
            net.minecraft.network.codec.ByteBufCodecs.BOOL, FallsEchoPayload::active,
            FallsEchoPayload::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
