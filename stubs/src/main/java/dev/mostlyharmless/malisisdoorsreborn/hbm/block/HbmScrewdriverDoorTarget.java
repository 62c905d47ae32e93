// Stand-in for the Malisis Doors Reborn mod: dev.mostlyharmless.malisisdoorsreborn.hbm.block.HbmScrewdriverDoorTarget, blocks a screwdriver works on.
package dev.mostlyharmless.malisisdoorsreborn.hbm.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public interface HbmScrewdriverDoorTarget {
    InteractionResult useScrewdriver(Level level, BlockPos pos, BlockState state, Player player);
}
