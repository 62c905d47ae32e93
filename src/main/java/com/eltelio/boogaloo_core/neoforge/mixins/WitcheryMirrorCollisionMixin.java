/*
 * Puts a guard in front of Witchery's collision-removal handler on BlockBehaviour, attached
 * through MixinSquared, so that handler runs only when the block getter is a full Level holding at
 * least one mirror-stuck entry.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.bawnorton.mixinsquared.TargetHandler;

import dev.sterner.witchery.core.registry.WitcheryDataAttachments;
import dev.sterner.witchery.feature.mirror.MirrorStuckPlayerAttachment;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Skips Witchery's mirror collision removal unless the level has players stuck behind a mirror.
 */
@Mixin(value = BlockBehaviour.class, priority = 1500)
public abstract class WitcheryMirrorCollisionMixin {

    @TargetHandler(mixin = "dev.sterner.witchery.mixin.mirror.BlockBehaviourMixin", name = "witchery$removeCollisionBehindMirror")
    @Inject(method = "@MixinSquared:Handler", at = @At("HEAD"), cancellable = true, remap = false)
    private void boogalooCore$skipWithoutStuckPlayers(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context, CallbackInfoReturnable<VoxelShape> cir, CallbackInfo ci) {
        // Three ways lead to a cancel: a block getter that is not a Level, a level without the
        // mirror-stuck attachment, or an attachment whose entry list is empty. The hasData check
        // comes first, so getData is only reached on a level that has the attachment.
        if (!(level instanceof Level lvl)
                || !lvl.hasData(WitcheryDataAttachments.INSTANCE.getMIRROR_STUCK_ATTACHMENT())
                || MirrorStuckPlayerAttachment.getData(lvl).getEntries().isEmpty()) {
            // Cancelling this callback skips only Witchery's code; cir, the shape result of the
            // vanilla method, is not set here.
            ci.cancel();
        }
    }
}
