// Stand-in for the BDA mod: com.bda.common.entity.hooligan.HooliganTradePool, offer definitions and the chart check.
package com.bda.common.entity.hooligan;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.trading.MerchantOffer;

public final class HooliganTradePool {
    public record OfferDefinition(String id) {
    }

    public static boolean isRedDeathChartOffer(MerchantOffer offer) {
        return BuiltInRegistries.ITEM.getKey(offer.getResult().getItem()).getPath().equals("red_death_chart");
    }
}
