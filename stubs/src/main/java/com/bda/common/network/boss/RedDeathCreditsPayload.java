// Stand-in for the BDA mod: com.bda.common.network.boss.RedDeathCreditsPayload.
package com.bda.common.network.boss;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record RedDeathCreditsPayload() implements CustomPacketPayload {
    public static final Type<RedDeathCreditsPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("bda", "red_death_credits"));

    @Override
    public Type<RedDeathCreditsPayload> type() {
        return TYPE;
    }
}
