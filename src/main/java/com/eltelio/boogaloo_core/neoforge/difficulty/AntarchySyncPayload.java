/*
 * Server-to-client message with the Antarchy flag, sent on login, on each change and in reply to a
 * permitted select request; the client stores it through AntarchyClient.sync.
 */
package com.eltelio.boogaloo_core.neoforge.difficulty;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record AntarchySyncPayload(boolean active) implements CustomPacketPayload {
    public static final Type<AntarchySyncPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("boogaloo_core", "antarchy_difficulty_sync")
    );
    /**
     * Encoded as a single boolean byte.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AntarchySyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL,
            AntarchySyncPayload::active,
            AntarchySyncPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
