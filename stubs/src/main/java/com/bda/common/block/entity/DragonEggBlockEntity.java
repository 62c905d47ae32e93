// Stand-in for the BDA mod: com.bda.common.block.entity.DragonEggBlockEntity, a hatch counter as plain state.
package com.bda.common.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class DragonEggBlockEntity extends BlockEntity {
    /** Stands in for the mod's registered type. */
    public static final BlockEntityType<DragonEggBlockEntity> TYPE = BlockEntityType.Builder.of(DragonEggBlockEntity::new).build(null);

    public int hatchTicks;

    public DragonEggBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, DragonEggBlockEntity egg) {
        egg.hatchTicks++;
    }
}
