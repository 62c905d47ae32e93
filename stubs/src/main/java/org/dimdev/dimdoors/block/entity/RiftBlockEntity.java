// Stand-in for the DimDoors mod: org.dimdev.dimdoors.block.entity.RiftBlockEntity.
package org.dimdev.dimdoors.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class RiftBlockEntity extends BlockEntity {
    public RiftBlockEntity(BlockEntityType<? extends RiftBlockEntity> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
