/*
 * Takes over the treadmill block entity's server tick and adds hooks for its client tick, its
 * reported energy capacity and its tag loading. Each server tick runs in a fixed order. It first
 * resolves a saved runner id to an entity, then either searches for a runner or drives the current
 * one, and finally pushes stored energy to neighbours. The shadowed fields for runner, running
 * time, stored energy and energy rate are shared by all these steps. The capacity hook reads the
 * same fields from the back part rather than from this instance.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.breakinblocks.neosync.common.block.TreadmillBlock;
import com.breakinblocks.neosync.common.block.entity.TreadmillBlockEntity;
import com.eltelio.boogaloo_core.neoforge.compat.NeoSyncTreadmills;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Rewrites the server tick of NeoSync treadmills.
 * <p>
 * Living entities standing on the pad are captured as runners; non-player runners are held in place facing
 * the belt. While a runner keeps running, energy accumulates up to a buffer capacity and is pushed evenly to
 * the energy storages around the treadmill.
 */
@Mixin(value = TreadmillBlockEntity.class, remap = false)
public abstract class NeoSyncTreadmillMixin {

    /**
     * The runner id restored from saved data. It is turned into an entity on the next server tick
     * and cleared afterwards.
     */
    @Shadow
    private UUID runnerUUID;
    @Shadow
    private Entity runner;
    @Shadow
    private int runningTime;
    /**
     * Energy buffered between ticks. The run step adds to it, the push step drains it, and the
     * capacity hook reports it.
     */
    @Shadow
    private long storedEnergy;
    /**
     * The per-tick energy rate taken from NeoSync when a runner is captured. Both the output
     * amount and the buffer capacity are derived from it.
     */
    @Shadow
    private long producibleEnergyQuantity;
    @Shadow
    @Final
    private static Vec3[] HORIZONTAL_MOTION;

    /**
     * Shadow body that is never executed; calls are bound to the treadmill's own method of the
     * same signature, as for every shadow method below.
     */
    @Shadow
    private void setRunner(Entity entity) {
        throw new AssertionError();
    }

    @Shadow
    private TreadmillBlockEntity getBackPart() {
        throw new AssertionError();
    }

    @Shadow
    protected void sync() {
        throw new AssertionError();
    }

    @Shadow
    private static Long getOutputEnergyQuantityForEntity(Entity entity, IEnergyStorage energyStorage) {
        throw new AssertionError();
    }

    @Shadow
    private static boolean isEntityNear(Vec3 entityEffectivePos, Vec3 pos) {
        throw new AssertionError();
    }

    @Shadow
    private static Vec3 computeTreadmillPivot(BlockPos pos, Direction dir) {
        throw new AssertionError();
    }

    /**
     * Counts consecutive ticks in which a present runner fails canRun. It resets to 0 on any valid
     * tick and whenever the runner is dropped.
     */
    @Unique
    private int boogalooCore$invalidTicks;

    /**
     * Replaces the treadmill server tick: resolves a saved runner, looks for a new runner every 10 ticks
     * when there is none, otherwise drives the current one, and then pushes stored energy to neighbours.
     */
    @Inject(method = "onServerTick", at = @At("HEAD"), cancellable = true)
    private void boogalooCore$serverTick(Level level, BlockPos pos, BlockState state, CallbackInfo ci) {
        // The original tick is cancelled up front, so everything below fully replaces it.
        ci.cancel();
        if (this.runnerUUID != null && level instanceof ServerLevel serverLevel) {
            Entity loaded = serverLevel.getEntity(this.runnerUUID);
            // The id is cleared whether or not the entity is found, so an entity that is not
            // loaded is looked up only once and then forgotten.
            this.runnerUUID = null;
            if (loaded != null) {
                this.setRunner(loaded);
            }
        }

        Direction dir = state.getValue(TreadmillBlock.FACING);
        Vec3 pivot = NeoSyncTreadmillMixin.computeTreadmillPivot(pos, dir);

        if (this.runner == null) {
            // The search for a new runner only happens on game ticks that are a multiple of the
            // recapture interval.
            if (level.getGameTime() % NeoSyncTreadmills.RECAPTURE_INTERVAL == 0L) {
                this.boogalooCore$recapture(level, pivot);
            }
        } else {
            this.boogalooCore$run(level, dir, pivot);
        }
        // Pushing runs every tick, even with no runner, so energy left in the buffer keeps
        // draining after the runner leaves.
        this.boogalooCore$push(level, pos, dir);
    }

    /**
     * Captures the first nearby living entity that can run and for which NeoSync yields an energy output.
     */
    @Unique
    private void boogalooCore$recapture(Level level, Vec3 pivot) {
        // The search box is centred on the pivot and reaches 0.75 blocks out horizontally and 0.6
        // blocks vertically, making it 1.5 × 1.2 × 1.5 blocks.
        AABB volume = new AABB(pivot, pivot).inflate(0.75D, 0.6D, 0.75D);
        List<LivingEntity> candidates = level.getEntitiesOfClass(LivingEntity.class, volume,
                e -> this.boogalooCore$canRun(e) && NeoSyncTreadmillMixin.isEntityNear(e.position(), pivot));
        for (LivingEntity candidate : candidates) {
            // A null power means NeoSync gives no output for this entity, so the next candidate is
            // tried; the first non-null result wins.
            Long power = NeoSyncTreadmillMixin.getOutputEnergyQuantityForEntity(candidate, (TreadmillBlockEntity) (Object) this);
            if (power != null) {
                this.setRunner(candidate);
                this.producibleEnergyQuantity = power;
                return;
            }
        }
    }

    /**
     * Drops a runner that has left or can no longer run (after a grace period), otherwise keeps non-player
     * runners centred and facing the belt, keeps living runners moving along the belt, and adds this tick's
     * output to the stored energy.
     */
    @Unique
    private void boogalooCore$run(Level level, Direction dir, Vec3 pivot) {
        Entity e = this.runner;
        // These checks drop the runner at once, with no grace period. A mob only needs to stay
        // within the leash range, while a player must also stay near the pivot.
        boolean gone = !e.isAlive()
                || e.isRemoved()
                || e.level() != level
                || e.position().distanceToSqr(pivot) > NeoSyncTreadmills.LEASH_RANGE_SQ
                || (e instanceof Mob m && m.isLeashed())
                || (e instanceof Player && !NeoSyncTreadmillMixin.isEntityNear(e.position(), pivot));
        if (gone) {
            this.boogalooCore$invalidTicks = 0;
            this.setRunner(null);
        } else if (!this.boogalooCore$canRun(e)) {
            // Grace window across block-entity ticks before letting go, if the condition persists.
            this.boogalooCore$invalidTicks++;
            if (this.boogalooCore$invalidTicks > NeoSyncTreadmills.GRACE_TICKS) {
                this.boogalooCore$invalidTicks = 0;
                this.setRunner(null);
            }
        } else {
            this.boogalooCore$invalidTicks = 0;

            // Non-players are snapped to the pivot every tick, with their yaw set to the facing
            // direction. Setting yRotO as well leaves no old yaw to interpolate from.
            if (!(e instanceof Player)) {
                float belt = dir.toYRot();
                e.moveTo(pivot.x, pivot.y, pivot.z, belt, 0.0F);
                e.setYHeadRot(belt);
                e.setYBodyRot(belt);
                e.yRotO = belt;
            }

            if (e instanceof LivingEntity living) {
                living.setSpeed(0.15F);
                living.setDeltaMovement(HORIZONTAL_MOTION[dir.ordinal()]);
                if (living instanceof Mob mob) {
                    mob.getNavigation().stop();
                    mob.xxa = 0.0F;
                    // A forward input of 1 with no sideways input keeps the mob walking in place
                    // once its navigation is stopped.
                    mob.zza = 1.0F;
                    if (level.getServer() != null) {
                        NeoSyncTreadmills.hold(mob, level.getServer().getTickCount());
                    }
                }
                living.setNoActionTime(0);
            }

            long rate = this.producibleEnergyQuantity;
            // The buffer is capped by bufferCapacity(rate), so output beyond that cap is lost
            // rather than stored.
            this.storedEnergy = Math.min(this.storedEnergy + NeoSyncTreadmills.output(rate, this.runningTime),
                    NeoSyncTreadmills.bufferCapacity(rate));
            // Running time stops counting at 18000. The block is marked changed and synced every
            // 1000 ticks, at 1000, 2000 and so on up to 18000.
            if (this.runningTime < 18000) {
                this.runningTime++;
                if (this.runningTime % 1000 == 0) {
                    ((BlockEntity) (Object) this).setChanged();
                    this.sync();
                }
            }
        }
    }

    /**
     * Splits the stored energy evenly among the receiving energy storages around both treadmill blocks.
     */
    @Unique
    private void boogalooCore$push(Level level, BlockPos pos, Direction dir) {
        if (this.storedEnergy <= 0L) {
            return;
        }

        BlockPos frontPos = pos.relative(dir);
        List<IEnergyStorage> targets = new ArrayList<>(4);
        // Both the treadmill block and the block in front of it along its facing are scanned on
        // all six sides. Each of them skips the other, so up to ten neighbour positions are
        // checked.
        for (BlockPos part : new BlockPos[]{pos, frontPos}) {
            for (Direction side : Direction.values()) {
                BlockPos neighbor = part.relative(side);
                if (neighbor.equals(pos) || neighbor.equals(frontPos)) {
                    continue;
                }
                // The storage is requested for the neighbour's face that touches the treadmill,
                // which is the opposite side of the scan direction.
                IEnergyStorage target = level.getCapability(Capabilities.EnergyStorage.BLOCK, neighbor, side.getOpposite());
                // The contains check makes a storage reachable from several faces count only once
                // in the split.
                if (target != null && target.canReceive() && !targets.contains(target)) {
                    targets.add(target);
                }
            }
        }

        int remainingTargets = targets.size();
        for (IEnergyStorage target : targets) {
            // The post-decrement divides by n, then n-1, down to 1, so energy a target refuses
            // passes on to later targets. With 100 stored and three targets that accept
            // everything, the shares are 33, 33 and 34. With no targets, this loop never runs.
            long share = this.storedEnergy / remainingTargets--;
            if (share > 0L) {
                // The share is clamped to the int range that receiveEnergy takes, and only the
                // amount actually accepted is subtracted.
                this.storedEnergy -= target.receiveEnergy((int) Math.min(share, Integer.MAX_VALUE), false);
            }
            if (this.storedEnergy <= 0L) {
                return;
            }
        }
    }

    @Unique
    private static boolean boogalooCore$canRun(Entity e) {
        // Dead, spectating, crouching or in-water entities cannot run. Later checks also rule out
        // babies, leashed mobs and tamed animals ordered to sit.
        if (e == null || !e.isAlive() || e.isSpectator() || e.isCrouching() || e.isInWater()) {
            return false;
        }
        if (e instanceof LivingEntity living && living.isBaby()) {
            return false;
        }
        if (e instanceof Mob m && m.isLeashed()) {
            return false;
        }
        if (e instanceof TamableAnimal tame && tame.isOrderedToSit()) {
            return false;
        }
        return true;
    }

    /**
     * Reports the back part's buffer: its capacity while it has a runner, but never less than what it stores.
     */
    @Inject(method = "getMaxEnergyStored", at = @At("HEAD"), cancellable = true)
    private void boogalooCore$maxEnergy(CallbackInfoReturnable<Integer> cir) {
        TreadmillBlockEntity back = this.getBackPart();
        if (back == null) {
            cir.setReturnValue(0);
        } else {
            // The cast through Object exposes the back part's shadowed fields, so both halves
            // report the same buffer.
            NeoSyncTreadmillMixin backPart = (NeoSyncTreadmillMixin) (Object) back;
            // The capacity is 0 with no runner, so a stored amount of 500 reports 500, and the
            // result is clamped to the int range.
            long capacity = backPart.runner != null ? NeoSyncTreadmills.bufferCapacity(backPart.producibleEnergyQuantity) : 0L;
            cir.setReturnValue((int) Math.min(Math.max(capacity, backPart.storedEnergy), Integer.MAX_VALUE));
        }
    }

    @Inject(method = "onClientTick", at = @At("TAIL"))
    private void boogalooCore$clientTick(Level level, BlockPos pos, BlockState state, CallbackInfo ci) {
        // Only a living runner standing near the pivot computed from this block's facing is marked
        // as running on the client.
        if (this.runner instanceof LivingEntity living
                && NeoSyncTreadmillMixin.isEntityNear(living.position(), NeoSyncTreadmillMixin.computeTreadmillPivot(pos, state.getValue(TreadmillBlock.FACING)))) {
            NeoSyncTreadmills.markClientRunner(living, this.runningTime, level.getGameTime());
        }
    }

    /**
     * Clears the client's runner when a synced tag carries no runner id, so it does not keep the previous
     * client state.
     */
    @Inject(method = "loadAdditional", at = @At("TAIL"))
    private void boogalooCore$clearStaleRunner(CompoundTag compound, HolderLookup.Provider registries, CallbackInfo ci) {
        Level level = ((BlockEntity) (Object) this).getLevel();
        // The check applies only on the client, and only when a runner is set but the tag has no
        // int runnerId entry.
        if (level != null && level.isClientSide && this.runner != null && !compound.contains("runnerId", Tag.TAG_INT)) {
            this.setRunner(null);
        }
    }
}
