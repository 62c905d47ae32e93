/*
 * A client-to-server packet carrying one flag: whether the jump key was pressed (true) or released
 * (false). The codec reads and writes just that boolean, and TYPE identifies the packet on the
 * network.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record TravelersBackpackJumpPayload(boolean down) implements CustomPacketPayload {
    public static final Type<TravelersBackpackJumpPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("boogaloo_core", "backpack_jump"));
    public static final StreamCodec<ByteBuf, TravelersBackpackJumpPayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.BOOL, TravelersBackpackJumpPayload::down, TravelersBackpackJumpPayload::new);

    @Override
    public Type<TravelersBackpackJumpPayload> type() {
        return TYPE;
    }
}
