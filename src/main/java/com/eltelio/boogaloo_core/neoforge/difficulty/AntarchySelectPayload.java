/*
 * Client-to-server request carrying a vanilla difficulty id and whether Antarchy was picked,
 * handled by AntarchyDifficulty.handleSelect.
 */
package com.eltelio.boogaloo_core.neoforge.difficulty;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record AntarchySelectPayload(int difficulty, boolean antarchy) implements CustomPacketPayload {
    public static final Type<AntarchySelectPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("boogaloo_core", "antarchy_difficulty_select")
    );
    /**
     * Fields are written in the listed order, VarInt id then boolean, and read back the same way;
     * e.g. HARD (id 3) with Antarchy encodes as two bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AntarchySelectPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            AntarchySelectPayload::difficulty,
            ByteBufCodecs.BOOL,
            AntarchySelectPayload::antarchy,
            AntarchySelectPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
