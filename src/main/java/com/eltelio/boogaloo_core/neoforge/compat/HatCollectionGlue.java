package com.eltelio.boogaloo_core.neoforge.compat;

import com.astryxion.hats.common.capability.HatDataCapability;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;

/**
 * A hat item picked up from the ground, such as one dropped by a killed mob, joins the player's
 * Hats collection; a hat already collected is left as it is.
 */
public final class HatCollectionGlue {

    private HatCollectionGlue() {}

    @SubscribeEvent
    public static void onPickup(ItemEntityPickupEvent.Post event) {
        // Only a server player's unlocked hats are changed; client copies of the pickup are
        // ignored.
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        // This is the stack as it was before the pickup, so the item is still known when the whole
        // stack was taken.
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(event.getOriginalStack().getItem());
        if (!"hats".equals(id.getNamespace())) return;
        HatDataCapability.get(player).ifPresent(data -> data.getUnlockedHats().add(id));
    }
}
