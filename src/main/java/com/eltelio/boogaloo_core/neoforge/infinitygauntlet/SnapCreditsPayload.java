/*
 * Defines a custom network payload, identified as boogaloo_core:snap_credits, whose only content
 * is the int delayMillis.
 */
package com.eltelio.boogaloo_core.neoforge.infinitygauntlet;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SnapCreditsPayload(int delayMillis) implements CustomPacketPayload {
    public static final Type<SnapCreditsPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(
            "boogaloo_core", "snap_credits"));
    /**
     * The int is written as a VarInt, so small non-negative values take few bytes. map converts
     * between the record and its field, and cast widens the codec to the registry-aware buffer.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SnapCreditsPayload> STREAM_CODEC = ByteBufCodecs.VAR_INT
            .map(SnapCreditsPayload::new, SnapCreditsPayload::delayMillis)
            .cast();

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
