package com.eltelio.boogaloo_core.neoforge.compat;

import dev.mostlyharmless.malisisdoorsreborn.access.AccessControlledDoor;
import dev.mostlyharmless.malisisdoorsreborn.access.DoorAccessHelper;

import net.geforcemods.securitycraft.items.KeycardHolderItem;
import net.geforcemods.securitycraft.items.KeycardItem;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Routes a SecurityCraft keycard (or keycard holder) used on an access-controlled Malisis door to
 * the door's card handling; when that handling takes the click, the click is consumed.
 */
public final class MalisisKeycardEvents {

    private MalisisKeycardEvents() {}

    /**
     * HIGHEST priority lets the card handling see the click first. Once the event is cancelled,
     * listeners that skip cancelled events never get it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // The off-hand pass is ignored, so a single click reaches the door once, with the
        // main-hand stack.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        ItemStack stack = event.getItemStack();
        // Any item other than a keycard or a keycard holder leaves the click untouched.
        if (!(stack.getItem() instanceof KeycardItem) && !(stack.getItem() instanceof KeycardHolderItem)) return;
        Level level = event.getLevel();
        // The door is found by its block entity, so a door block without one is not handled.
        if (!(level.getBlockEntity(event.getPos()) instanceof AccessControlledDoor door)) return;
        InteractionResult result = DoorAccessHelper.handleAccessCardUse(level, event.getPos(), event.getEntity(), door, stack);
        // PASS leaves the click to the door itself, which checks the card when it opens.
        if (result != InteractionResult.PASS) {
            event.setCanceled(true);
            event.setCancellationResult(result);
        }
    }
}
