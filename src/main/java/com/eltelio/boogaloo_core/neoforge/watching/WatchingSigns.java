/*
 * Places a standing oak sign on a solid block, turned toward the player, and fills its front with
 * a random message. The message type is a row of SIGN_LINES naming which lines get a translation
 * key, and one type also shows the player's name.
 */
package com.eltelio.boogaloo_core.neoforge.watching;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;

public final class WatchingSigns {

    // for each message type, the sign lines that get a translated text
    private static final int[][] SIGN_LINES = {
            {1},
            {1},
            {1},
            {1},
            {1},
            {1, 2},
            {1},
            {1, 2},
            {1},
            {1, 2},
            {1, 2},
            {0, 1, 2},
    };
    // this message type also writes the player's name on the third line
    private static final int STRAY_TYPE = 3;

    private WatchingSigns() {
    }

    /** Places a standing oak sign facing the player with a random message. */
    public static boolean place(ServerLevel level, BlockPos pos, ServerPlayer player) {
        // Needs air at the target and a solid block below it; otherwise nothing is placed and
        // false is returned.
        if (!level.getBlockState(pos).isAir() || !level.getBlockState(pos.below()).isSolid()) {
            return false;
        }
        // Turns the yaw into one of 16 sign steps and adds 8, half a turn, so the text faces back
        // at the player; yaw 90 gives 4+8 = 12, and floorMod keeps yaw -90 in range as -4+8 = 4.
        int rotation = Math.floorMod(Math.round(player.getYRot() * 16.0F / 360.0F) + 8, 16);
        var sign = Blocks.OAK_SIGN.defaultBlockState().setValue(StandingSignBlock.ROTATION, rotation);
        // The final rotated state is checked for survival before anything is written.
        if (!sign.canSurvive(level, pos)) {
            return false;
        }
        level.setBlock(pos, sign, Block.UPDATE_ALL);
        // If no sign block entity is present, the text step is skipped but true is still returned.
        if (level.getBlockEntity(pos) instanceof SignBlockEntity block) {
            int type = level.random.nextInt(SIGN_LINES.length);
            // true selects the sign's front side.
            var text = block.getText(true);
            for (int line : SIGN_LINES[type]) {
                // Keys are one-based: type index 5 with lines {1, 2} gets keys ending in 6.2 and
                // 6.3.
                text = text.setMessage(line, Component.translatable("boogaloo_core.watching.sign." + (type + 1) + '.' + (line + 1)));
            }
            if (type == STRAY_TYPE) {
                text = text.setMessage(2, Component.literal(player.getGameProfile().getName()));
            }
            block.setText(text, true);
        }
        return true;
    }
}
