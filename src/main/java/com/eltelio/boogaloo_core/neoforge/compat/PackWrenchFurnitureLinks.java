/*
 * Lets a main-hand Oritech wrench link Refurbished Furniture electricity nodes. Both right-click
 * events go through tryLink, which raycasts for a node within the player's block interaction
 * range. On the server it passes the hit node to the link manager. When tryLink succeeds, the
 * event is cancelled with a sided success, so later listeners and the item's normal use do not
 * run.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import com.eltelio.boogaloo_core.wrench.PackWrenches;
import com.mrcrayfish.furniture.refurbished.electricity.LinkManager;
import com.mrcrayfish.furniture.refurbished.item.WrenchItem;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Lets the pack's Oritech wrench link Refurbished Furniture electricity nodes.
 */
public final class PackWrenchFurnitureLinks {
    private PackWrenchFurnitureLinks() {}

    public static void register() {
        // HIGHEST priority lets the link handling cancel the event before other listeners see it.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, PackWrenchFurnitureLinks::onRightClickBlock);
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, PackWrenchFurnitureLinks::onRightClickItem);
    }

    private static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (tryLink(event.getLevel(), event.getEntity(), event.getHand(), event.getItemStack())) {
            event.setCanceled(true);
            // sidedSuccess returns SUCCESS on the client, so the arm swings, and CONSUME on the
            // server.
            event.setCancellationResult(InteractionResult.sidedSuccess(event.getLevel().isClientSide));
        }
    }

    /**
     * Covers clicks that hit no block, since the node raycast can still find a node in open air.
     */
    private static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (tryLink(event.getLevel(), event.getEntity(), event.getHand(), event.getItemStack())) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.sidedSuccess(event.getLevel().isClientSide));
        }
    }

    private static boolean tryLink(Level level, Player player, InteractionHand hand, ItemStack stack) {
        // Only a main-hand Oritech wrench links nodes.
        if (hand != InteractionHand.MAIN_HAND || !PackWrenches.isOritechWrench(stack.getItem())) {
            return false;
        }

        // A MISS means no node was hit, so the click falls through to other handling.
        var result = WrenchItem.performNodeRaycast(level, player, player.blockInteractionRange(), 1.0F);

        if (result.getType() == HitResult.Type.MISS) {
            return false;
        }
        // Only the server links; on the client tryLink still returns true, so both sides cancel
        // the same click.
        if (level instanceof ServerLevel sl) {
            // If no link manager is present, nothing is linked but the click is still consumed.
            LinkManager.get(sl.getServer()).ifPresent(nlm -> nlm.onNodeInteract(level, player, result.getNode()));
        }

        return true;
    }
}
