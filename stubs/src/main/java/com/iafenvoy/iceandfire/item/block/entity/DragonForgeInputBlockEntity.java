// Stand-in for the Ice and Fire mod: com.iafenvoy.iceandfire.item.block.entity.DragonForgeInputBlockEntity, assembly and flame power as plain state.
package com.iafenvoy.iceandfire.item.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class DragonForgeInputBlockEntity extends BlockEntity {
    /** Stands in for the mod's registered type. */
    public static final BlockEntityType<DragonForgeInputBlockEntity> TYPE = BlockEntityType.Builder.of(DragonForgeInputBlockEntity::new).build(null);

    private boolean assembled;
    private double flamePower;

    public DragonForgeInputBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }

    public boolean isAssembled() {
        return assembled;
    }

    public void onHitWithFlame(double power) {
        flamePower += power;
    }
}
