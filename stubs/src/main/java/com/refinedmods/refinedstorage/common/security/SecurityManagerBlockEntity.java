// Stand-in for Refined Storage: com.refinedmods.refinedstorage.common.security.SecurityManagerBlockEntity, card slots and the decision provider as plain state.
package com.refinedmods.refinedstorage.common.security;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class SecurityManagerBlockEntity extends BlockEntity {
    /** Stands in for the mod's registered type. */
    public static final BlockEntityType<SecurityManagerBlockEntity> TYPE = BlockEntityType.Builder.of(SecurityManagerBlockEntity::new).build(null);

    public SecurityManagerBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }
}
