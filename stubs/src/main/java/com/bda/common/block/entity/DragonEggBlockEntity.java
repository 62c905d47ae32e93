// Stand-in for the BDA mod: com.bda.common.block.entity.DragonEggBlockEntity, a hatch counter as plain state.
// Also plays the applied mixin BdaDragonEggBoostMixin (no Mixin service runs here): BdaEggBoost's getter and setter keep the boost.
package com.bda.common.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class DragonEggBlockEntity extends BlockEntity implements com.eltelio.boogaloo_core.neoforge.compat.BdaEggBoost {
    /** Stands in for the mod's registered type. */
    public static final BlockEntityType<DragonEggBlockEntity> TYPE = BlockEntityType.Builder.of(DragonEggBlockEntity::new).build(null);

    public int hatchTicks;
    private int boost;

    public DragonEggBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, DragonEggBlockEntity egg) {
        egg.hatchTicks++;
    }

    @Override
    public int boogalooCore$boost() {
        return boost;
    }

    @Override
    public void boogalooCore$setBoost(int boost) {
        this.boost = boost;
    }
}
