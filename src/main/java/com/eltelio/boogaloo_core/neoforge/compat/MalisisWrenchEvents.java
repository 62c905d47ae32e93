/*
 * Makes a sneaking player's Oritech wrench act as the screwdriver on Malisis screwdriver door
 * targets. It runs at highest priority on main-hand block clicks, calls the target's screwdriver
 * action and then cancels the click with a sided success result.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import com.eltelio.boogaloo_core.wrench.PackWrenches;

import dev.mostlyharmless.malisisdoorsreborn.hbm.block.HbmScrewdriverDoorTarget;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Lets a sneaking player use the Oritech wrench as the screwdriver on a Malisis screwdriver door
 * target, the server half of the client's wrench scrolling.
 */
public final class MalisisWrenchEvents {

    private MalisisWrenchEvents() {}

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // The off-hand pass of the same click returns here, so the screwdriver action does not run
        // twice.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        Player player = event.getEntity();
        if (!player.isShiftKeyDown() || !PackWrenches.isOritechWrench(event.getItemStack().getItem())) return;
        Level level = event.getLevel();
        BlockState state = level.getBlockState(event.getPos());
        // The test is on the block class, so every state of a block implementing the target
        // interface qualifies.
        if (!(state.getBlock() instanceof HbmScrewdriverDoorTarget target)) return;
        target.useScrewdriver(level, event.getPos(), state, player);
        event.setCanceled(true);
        // sidedSuccess gives SUCCESS on the client, which swings the arm, and CONSUME on the
        // server.
        event.setCancellationResult(InteractionResult.sidedSuccess(level.isClientSide));
    }
}
