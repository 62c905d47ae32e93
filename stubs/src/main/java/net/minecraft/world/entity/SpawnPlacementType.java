// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.SpawnPlacementType: where a mob may spawn.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;

public interface SpawnPlacementType {
    boolean isSpawnPositionOk(LevelReader level, BlockPos pos, @Nullable EntityType<?> entityType);
}
