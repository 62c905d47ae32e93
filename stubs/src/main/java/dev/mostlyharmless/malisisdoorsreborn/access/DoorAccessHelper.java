// Stand-in for the Malisis Doors Reborn mod: dev.mostlyharmless.malisisdoorsreborn.access.DoorAccessHelper, plain checks (no Malisis cards exist here).
package dev.mostlyharmless.malisisdoorsreborn.access;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class DoorAccessHelper {
    private DoorAccessHelper() {
    }

    // Stand-in only: the result the card handling gives, set by a test (PASS by default).
    public static InteractionResult cardUseResult = InteractionResult.PASS;

    public static InteractionResult handleAccessCardUse(Level level, BlockPos pos, Player player, AccessControlledDoor door, ItemStack stack) {
        return cardUseResult;
    }

    public static void playAccessClick(Level level, BlockPos pos) {
        level.playSound(null, pos, SoundEvents.NOTE_BLOCK_HAT.value(), SoundSource.BLOCKS, 0.6F, 1.2F);
    }
}
