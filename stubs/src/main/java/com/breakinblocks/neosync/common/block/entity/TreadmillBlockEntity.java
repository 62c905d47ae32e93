// Stand-in for the NeoSync mod: com.breakinblocks.neosync.common.block.entity.TreadmillBlockEntity, runner and energy as plain state.
package com.breakinblocks.neosync.common.block.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.energy.IEnergyStorage;

public class TreadmillBlockEntity extends BlockEntity implements IEnergyStorage {
    /** Stands in for the mod's registered type. */
    public static final BlockEntityType<TreadmillBlockEntity> TYPE = BlockEntityType.Builder.of(TreadmillBlockEntity::new).build(null);

    private static final Vec3[] HORIZONTAL_MOTION = {
            new Vec3(0, 0, 1), new Vec3(-1, 0, 0), new Vec3(0, 0, -1), new Vec3(1, 0, 0)};
    private static final long CAPACITY = 100_000L;

    private UUID runnerUUID;
    private Entity runner;
    private int runningTime;
    private long storedEnergy;
    private long producibleEnergyQuantity;
    private TreadmillBlockEntity backPart;

    public TreadmillBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }

    public void onServerTick(Level level, BlockPos pos, BlockState state) {
    }

    public void onClientTick(Level level, BlockPos pos, BlockState state) {
    }

    private void setRunner(Entity entity) {
        this.runner = entity;
        this.runnerUUID = null;
        this.runningTime = 0;
    }

    private TreadmillBlockEntity getBackPart() {
        return backPart;
    }

    protected void sync() {
        setChanged();
    }

    private static Long getOutputEnergyQuantityForEntity(Entity entity, IEnergyStorage energyStorage) {
        return null;
    }

    private static boolean isEntityNear(Vec3 entityEffectivePos, Vec3 pos) {
        return entityEffectivePos.distanceToSqr(pos) < 0.5625D;
    }

    private static Vec3 computeTreadmillPivot(BlockPos pos, Direction dir) {
        return Vec3.atBottomCenterOf(pos);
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
    public int extractEnergy(int toExtract, boolean simulate) {
        int extracted = (int) Math.min(storedEnergy, toExtract);
        if (!simulate) {
            storedEnergy -= extracted;
        }
        return extracted;
    }

    @Override
    public int getEnergyStored() {
        return (int) Math.min(storedEnergy, Integer.MAX_VALUE);
    }

    @Override
    public int getMaxEnergyStored() {
        return (int) CAPACITY;
    }

    @Override
    public boolean canExtract() {
        return true;
    }

    @Override
    public boolean canReceive() {
        return false;
    }
}
