package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.compat.SecurityCraftKeycards;

import dev.mostlyharmless.malisisdoorsreborn.access.AccessControlledDoor;
import dev.mostlyharmless.malisisdoorsreborn.access.DoorAccessHelper;
import dev.mostlyharmless.malisisdoorsreborn.access.DoorAccessLevel;
import dev.mostlyharmless.malisisdoorsreborn.block.AccessCardReaderCardLevelMode;

import net.geforcemods.securitycraft.items.KeycardItem;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Malisis keycard doors: a SecurityCraft keycard in either hand satisfies a non-default door
 * access check when it matches. Shift-using a door with a keycard sets the door to the card's
 * access level, or back to default when the levels already match; a keycard of another level
 * is consumed without change. Other items fall through to the original handler.
 */
@Mixin(value = DoorAccessHelper.class, remap = false)
public abstract class MalisisKeycardAccessMixin {
    @Inject(method = "hasMatchingCard", at = @At("HEAD"), cancellable = true)
    private static void boogalooCore$acceptKeycards(Player player, DoorAccessLevel required, AccessCardReaderCardLevelMode mode, CallbackInfoReturnable<Boolean> cir) {
        // Default-level doors are left to the original check.
        if (required == DoorAccessLevel.DEFAULT) {
            return;
        }
        // The main hand is checked first; either hand matching is enough.
        if (SecurityCraftKeycards.matches(player.getMainHandItem(), player, required, mode) || SecurityCraftKeycards.matches(player.getOffhandItem(), player, required, mode)) {
            // Only a match is forced. Otherwise the original check still runs and may grant access
            // another way.
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "handleAccessCardUse", at = @At("HEAD"), cancellable = true)
    private static void boogalooCore$keycardUse(Level level, BlockPos pos, Player player, AccessControlledDoor door, ItemStack stack, CallbackInfoReturnable<InteractionResult> cir) {
        // Non-keycards fall through to the original card handling.
        if (!(stack.getItem() instanceof KeycardItem)) {
            return;
        }
        DoorAccessLevel cardLevel = SecurityCraftKeycards.levelOf(stack, player);
        // A keycard that is unreadable or used without sneaking is taken over with PASS, so the
        // original handler does not see it either.
        if (cardLevel == null || !player.isShiftKeyDown()) {
            cir.setReturnValue(InteractionResult.PASS);
            return;
        }
        DoorAccessLevel current = door.getAccessLevel();
        // Sneak-use toggles the door: a default door takes the card's level, and a door already at
        // that level goes back to default.
        if (current == DoorAccessLevel.DEFAULT) {
            door.setAccessLevel(cardLevel);
        } else if (current == cardLevel) {
            door.setAccessLevel(DoorAccessLevel.DEFAULT);
        } else {
            // A keycard of another level leaves the door unchanged and gives no message or click.
            cir.setReturnValue(InteractionResult.CONSUME);
            return;
        }
        // Reads the level again after the change, so the message shows the new one.
        player.displayClientMessage(Component.translatable("tooltip.malisisdoorsreborn.label.access", door.getAccessLevel().displayName()), true);
        DoorAccessHelper.playAccessClick(level, pos);
        cir.setReturnValue(InteractionResult.CONSUME);
    }
}
