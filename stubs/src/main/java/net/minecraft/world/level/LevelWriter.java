// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.LevelWriter: block and entity writes.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The real interface's destroyBlock methods are not declared here.
 */
public interface LevelWriter {
    boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft);

    default boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, 512);
    }

    boolean removeBlock(BlockPos pos, boolean isMoving);

    default boolean addFreshEntity(Entity entity) {
        return false;
    }
}
