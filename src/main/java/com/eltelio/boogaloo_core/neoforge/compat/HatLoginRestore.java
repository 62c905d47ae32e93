/*
 * Login handler that rebuilds a worn hat from the id kept in the hat capability, used only when
 * the hat manager reports that no hat is worn.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import com.astryxion.hats.common.capability.HatDataCapability;
import com.astryxion.hats.common.hat.HatManager;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public final class HatLoginRestore {

    private HatLoginRestore() {}

    // Re-equips the hat recorded in the player's hat data if none is worn on login.
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Client-side player instances are ignored.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (HatManager.hasHat(player)) return;

        HatDataCapability.get(player).ifPresent(data -> {
            ResourceLocation equipped = data.getEquippedHat();
            if (equipped == null) return;

            // The item registry returns air for an unknown id, so a stored id whose item no longer
            // exists is skipped here.
            Item item = BuiltInRegistries.ITEM.get(equipped);
            if (item == Items.AIR) return;

            // The rebuilt stack has a count of one and default components; nothing beyond the item
            // id is restored.
            HatManager.setHatStack(player, new ItemStack(item));
        });
    }
}
