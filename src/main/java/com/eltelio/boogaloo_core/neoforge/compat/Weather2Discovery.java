package com.eltelio.boogaloo_core.neoforge.compat;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * The one-time "first tornado" discovery. Called every second while a player is near a funnel;
 * once the advancement is done there is nothing left to award, so repeated calls change nothing.
 */
public final class Weather2Discovery {
    private static final ResourceLocation FIRST_TORNADO = ResourceLocation.fromNamespaceAndPath("boogaloo_core", "weather/first_tornado");

    private Weather2Discovery() {}

    public static void firstTornado(ServerPlayer player) {
        AdvancementHolder holder = player.server.getAdvancements().get(FIRST_TORNADO);
        // With no advancement under this id there is nothing to award.
        if (holder == null) {
            return;
        }
        // This awards every criterion still open. A finished advancement has none left, so the
        // loop does nothing.
        for (String criterion : player.getAdvancements().getOrStartProgress(holder).getRemainingCriteria()) {
            player.getAdvancements().award(holder, criterion);
        }
    }
}
