// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.item.FallingBlockEntity: a block state in flight (no physics).
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
    private BlockState blockState = Blocks.SAND.defaultBlockState();
    public int time;
    public boolean dropItem = true;
    private boolean cancelDrop;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> entityType, Level level) {
        super(entityType, level);
    }

    private FallingBlockEntity(Level level, double x, double y, double z, BlockState state) {
        this(EntityType.FALLING_BLOCK, level);
        this.blockState = state;
        this.setPos(x, y, z);
    }

    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState blockState) {
        // The state is kept as given; Minecraft's version first clears its waterlogged flag.
        FallingBlockEntity entity = new FallingBlockEntity(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, blockState);
        level.setBlock(pos, blockState.getFluidState().createLegacyBlock(), 3);
        level.addFreshEntity(entity);
        return entity;
    }

    public BlockState getBlockState() {
        return this.blockState;
    }

    public void disableDrop() {
        this.cancelDrop = true;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    /**
     * No BlockState key is written or read here, unlike Minecraft, so a reloaded entity holds
     * sand.
     */
    @Override
    protected void addAdditionalSaveData(CompoundTag compound) {
        compound.putInt("Time", this.time);
        compound.putBoolean("DropItem", this.dropItem);
        compound.putBoolean("CancelDrop", this.cancelDrop);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag compound) {
        this.time = compound.getInt("Time");
        this.dropItem = compound.getBoolean("DropItem");
        this.cancelDrop = compound.getBoolean("CancelDrop");
    }
}
