// Stand-in for the NeoSync mod: com.breakinblocks.neosync.common.block.entity.TreadmillBlockEntity, runner and energy as plain state.
package com.breakinblocks.neosync.common.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.IEnergyStorage;

public class TreadmillBlockEntity extends BlockEntity implements IEnergyStorage {
    /** Stands in for the mod's registered type. */
    public static final BlockEntityType<TreadmillBlockEntity> TYPE = BlockEntityType.Builder.of(TreadmillBlockEntity::new).build(null);

    private long storedEnergy;

    public TreadmillBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        storedEnergy = tag.getLong("storedEnergy");
    }

    @Override
    public int receiveEnergy(int toReceive, boolean simulate) {
        return 0;
    }

    @Override
    public boolean canReceive() {
        return false;
    }
}
