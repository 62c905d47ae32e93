/*
 * Uses MixinSquared to inject at the head of the checkIfRift handler that DimDoors'
 * ContextClipMixin adds to ClipContext. It then replaces that handler's body with an equivalent
 * single-read check. Priority 1500 orders it after default-priority mixins, so the target handler
 * is present.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.bawnorton.mixinsquared.TargetHandler;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.dimdev.dimdoors.item.RaycastHelper;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces the body of DimDoors' checkIfRift handler so that
 * RaycastHelper.predicate is read only once; the field may be cleared between
 * a null check and its use.
 */
@Mixin(value = ClipContext.class, priority = 1500)
public abstract class DimDoorsRaycastRaceMixin {

    @TargetHandler(mixin = "org.dimdev.dimdoors.mixin.ContextClipMixin", name = "checkIfRift")
    @Inject(method = "@MixinSquared:Handler", at = @At("HEAD"), cancellable = true, remap = false)
    private void boogalooCore$readPredicateOnce(BlockState blockState, BlockGetter blockGetter,
            BlockPos blockPos, CallbackInfoReturnable<VoxelShape> cir, CallbackInfo ci) {
        // The single local copy means the null check and the test see the same reference.
        Predicate<BlockEntity> predicate = RaycastHelper.predicate;
        // A full-block shape is returned only when the predicate accepts the block entity;
        // otherwise no return value is set here.
        if (predicate != null && predicate.test(blockGetter.getBlockEntity(blockPos))) {
            cir.setReturnValue(Shapes.block());
        }
        // Always cancels, so the handler's own body never runs, whether or not a shape was set.
        ci.cancel();
    }
}
